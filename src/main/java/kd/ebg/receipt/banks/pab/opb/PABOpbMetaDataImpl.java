/*
 * Describes the PAB_OPB bank connector to the receipt framework: its display names, the front-end
 * connection fields, the extra login fields a user fills in, and the service classes that do the
 * receipt work. The public key constants name the login values that the receipt API classes later
 * read back through RequestContextUtils.getBankParameterValue when they build request bodies. Each
 * getter builds a new list or object on every call, and no getter here depends on another having
 * run first.
 */
package kd.ebg.receipt.banks.pab.opb;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.constant.ConfigInputType;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.pab.opb.service.receipt.download.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.pab.opb.service.receipt.fetch.BankReceiptFetchImpl;
import kd.ebg.receipt.business.receipt.query.FileReceiptImpl;
import kd.ebg.receipt.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.receipt.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;

/**
 * FBEMetaDataTemplate provides the setters used in metaDataInit; baseConfigInit is left empty, so
 * the connection settings come only from the front-end and login field lists below.
 */
public class PABOpbMetaDataImpl extends FBEMetaDataTemplate implements BankMetaDataCollector {
    /**
     * 公钥
     */
    public static final String public_key = "public_key";

    /**
     * 私钥
     */
    public static final String private_key = "private_key";

    /**
     * 应用ID
     */
    public static final String appId = "appId";

    /**
     * 应用密钥
     */
    public static final String AppSecret = "AppSecret";

    /**
     * 租户号
     */
    public static final String CUSTOM_ID_PAB = "CUSTOM_ID_PAB";

    /**
     * 渠道号
     */
    public static final String QUDAO_ID = "QUDAO_ID";

    /**
     * 证件号码
     */
    public static final String CER_NO = "CER_NO";

    /**
     * 证件类型
     */
    public static final String CER_TYPE = "CER_TYPE";


    /**
     * 初始化元数据信息
     */
    @Override
    public void metaDataInit() {
        // Bank name and description share the resource key PABOpbMetaDataImpl_0, so both always
        // show the same localized text; giving them different text needs a separate key.
        this.setBankName(ResManager.loadKDString("平安银行", "PABOpbMetaDataImpl_0", "ebg-receipt-banks-pab-opb", new Object[0]));
        // Must stay equal to the string returned by BankBusinessConfig.getBankVersionID, which is
        // also "PAB_OPB".
        this.setBankVersionID("PAB_OPB");
        this.setBankShortName("PAB");
        this.setBankVersionName(ResManager.loadKDString("平安银行财资直联版", "PABOpbMetaDataImpl_1", "ebg-receipt-banks-pab-opb", new Object[0]));
        this.setDescription(ResManager.loadKDString("平安银行", "PABOpbMetaDataImpl_0", "ebg-receipt-banks-pab-opb", new Object[0]));
        // An empty list is set, so this version declares no key names.
        this.setKeyNames(Lists.newArrayList());

    }


    /**
     * 一些基础的通信配置
     */
    @Override
    public void baseConfigInit() {
    }

    /**
     * 前置通信配置
     *
     * @return 通信相关的配置项
     */
    @Override
    public List<BankLoginConfig> getBankFrontConfig() {
        // Five front-end fields in order: gateway address, port, URI path, protocol and charset.
        // The port is an integer field bounded to 0–65535, so 443 lies inside the bounds and 70000
        // lies outside them. The charset is fixed at UTF-8 and marked read-only.
        return Lists.newArrayList(
                BankLoginConfigUtil.getMlBankLoginConfig(
                        "ip",
                        new MultiLangEnumBridge("服务网关地址", "PABOpbMetaDataImpl_2", "ebg-receipt-banks-pab-opb"),
                        "my-st1.orangebank.com.cn",
                        false, false),
                BankLoginConfigUtil.getMlBankLoginConfig(
                        "exchangePort",
                        new MultiLangEnumBridge("端口号", "PABOpbMetaDataImpl_3", "ebg-receipt-banks-pab-opb"),
                        "", false, false)
                        .set2InputType(ConfigInputType.INTEGER.getInputType())
                        .set2MinValueNum(0).set2MaxValueNum(65535),
                BankLoginConfigUtil.getMlBankLoginConfig("exchangeUri", new MultiLangEnumBridge("URI路径", "PABOpbMetaDataImpl_4", "ebg-receipt-banks-pab-opb"),
                        new MultiLangEnumBridge("/fat7/openapi/", "PABOpbMetaDataImpl_35", "ebg-receipt-banks-pab-opb"),
                        "/fat7/openapi/", false, true),
                BankLoginConfigUtil.getMlBankLoginConfig("exchangeProtocol",
                        new MultiLangEnumBridge("通讯协议", "PABOpbMetaDataImpl_5", "ebg-receipt-banks-pab-opb"),
                        new MultiLangEnumBridge("均为https", "PABOpbMetaDataImpl_6", "ebg-receipt-banks-pab-opb"),
                        "HTTPS",
                        false, false, false),
                BankLoginConfigUtil.getMlBankLoginConfig("charset", new MultiLangEnumBridge("字符集", "PABOpbMetaDataImpl_7", "ebg-receipt-banks-pab-opb"), "UTF-8").set2ReadOnly()
        );
    }

    /**
     * 下面的用于额外的登录配置
     * 用于登录时的额外信息
     *
     * @return 返回登录时的额外登录配置
     */
    @Override
    public List<BankLoginConfig> getBankLoginExtraConfig() {
        // Field keys are the class constants, and the API classes read the entered values under
        // those same keys, so changing a constant's string moves where the value is stored and
        // read. The APPID and AppSecret labels use empty resource keys, unlike the other fields.
        // The certificate type is a choice field whose label list and code list each hold nineteen
        // entries, and its default "996" is one of the listed codes.
        return Lists.newArrayList(
                BankLoginConfigUtil.getMlBankLoginConfig(appId, new MultiLangEnumBridge("APPID", "", ""),
                        new MultiLangEnumBridge("即应用ID，银行提供", "PABOpbMetaDataImpl_8", "ebg-receipt-banks-pab-opb")
                        , "", false, false),
                BankLoginConfigUtil.getMlBankLoginConfig(AppSecret, new MultiLangEnumBridge("AppSecret", "", ""),
                        new MultiLangEnumBridge("与应用ID对应，银行提供", "PABOpbMetaDataImpl_9", "ebg-receipt-banks-pab-opb")
                        , "", false, false, true),
                BankLoginConfigUtil.getMlBankLoginConfig(CUSTOM_ID_PAB, new MultiLangEnumBridge("租户号", "PABOpbMetaDataImpl_10", "ebg-receipt-banks-pab-opb")
                        , "", false, false),
                BankLoginConfigUtil.getMlBankLoginConfig(QUDAO_ID, new MultiLangEnumBridge("渠道号", "PABOpbMetaDataImpl_11", "ebg-receipt-banks-pab-opb")
                        , "", false, false),
                BankLoginConfigUtil.getMlBankLoginConfig(
                        CER_TYPE, new MultiLangEnumBridge("证件类型", "PABOpbMetaDataImpl_12", "ebg-receipt-banks-pab-opb"),
                        new MultiLangEnumBridge("", "", ""),
                        Arrays.asList(
                                new MultiLangEnumBridge("外交部外事办批文（使）", "PABOpbMetaDataImpl_13", "ebg-receipt-banks-pab-opb"),
                                new MultiLangEnumBridge("外交部外事办批文（领）", "PABOpbMetaDataImpl_14", "ebg-receipt-banks-pab-opb"),
                                new MultiLangEnumBridge("外交部外事办批文（办）", "PABOpbMetaDataImpl_15", "ebg-receipt-banks-pab-opb"),
                                new MultiLangEnumBridge("法人代码证", "PABOpbMetaDataImpl_16", "ebg-receipt-banks-pab-opb"),
                                new MultiLangEnumBridge("公司户重复有效证件", "PABOpbMetaDataImpl_17", "ebg-receipt-banks-pab-opb"),
                                new MultiLangEnumBridge("香港商业登记证", "PABOpbMetaDataImpl_18", "ebg-receipt-banks-pab-opb"),
                                new MultiLangEnumBridge("其他证明文件", "PABOpbMetaDataImpl_19", "ebg-receipt-banks-pab-opb"),
                                new MultiLangEnumBridge("境外企业证件", "PABOpbMetaDataImpl_20", "ebg-receipt-banks-pab-opb"),
                                new MultiLangEnumBridge("金融机构", "PABOpbMetaDataImpl_21", "ebg-receipt-banks-pab-opb"),
                                new MultiLangEnumBridge("特殊机构代码证", "PABOpbMetaDataImpl_22", "ebg-receipt-banks-pab-opb"),
                                new MultiLangEnumBridge("统一社会信用代码证", "PABOpbMetaDataImpl_23", "ebg-receipt-banks-pab-opb"),
                                new MultiLangEnumBridge("SWIFT号", "PABOpbMetaDataImpl_24", "ebg-receipt-banks-pab-opb"),
                                new MultiLangEnumBridge("事业单位登记证", "PABOpbMetaDataImpl_25", "ebg-receipt-banks-pab-opb"),
                                new MultiLangEnumBridge("社会团体登记证", "PABOpbMetaDataImpl_26", "ebg-receipt-banks-pab-opb"),
                                new MultiLangEnumBridge("商业登记证（离岸）", "PABOpbMetaDataImpl_27", "ebg-receipt-banks-pab-opb"),
                                new MultiLangEnumBridge("政府机构公共机构批文", "PABOpbMetaDataImpl_28", "ebg-receipt-banks-pab-opb"),
                                new MultiLangEnumBridge("组织机构代码证", "PABOpbMetaDataImpl_29", "ebg-receipt-banks-pab-opb"),
                                new MultiLangEnumBridge("营业执照", "PABOpbMetaDataImpl_30", "ebg-receipt-banks-pab-opb"),
                                new MultiLangEnumBridge("对公临时证件", "PABOpbMetaDataImpl_31", "ebg-receipt-banks-pab-opb")

                        ),
                        Arrays.asList("801", "802", "803", "804", "805", "807", "900", "901", "902", "903", "989", "990", "991", "992",
                                "993", "994", "995", "996", "997"),
                        "996", false, false, false),
                BankLoginConfigUtil.getMlBankLoginConfig(CER_NO, new MultiLangEnumBridge("证件号码", "PABOpbMetaDataImpl_32", "ebg-receipt-banks-pab-opb")
                        , "", false, false)
        );
    }

    /**
     * Registers FileReceiptImpl together with this bank's BankReceiptDownloadImpl and
     * BankReceiptFetchImpl as the service implementations for the PAB_OPB version.
     */
    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {
        return Lists.newArrayList(FileReceiptImpl.class
                , BankReceiptDownloadImpl.class, BankReceiptFetchImpl.class
        );
    }

    /**
     * Returns true, declaring that same-day receipts are supported for this bank.
     */
    @Override
    public boolean isSupportTodayReceipt() {
        return true;
    }

    /**
     * Returns false, so this bank does not show the achieve-way option.
     */
    @Override
    public boolean showAchieveWay() {
        return false;
    }

    /**
     * A new BankBusinessConfig is returned on each call; it supplies the PAB_OPB version ID and an
     * empty item list.
     */
    @Override
    public BankPropertyConfig getPropertyConfig() {
        return new BankBusinessConfig();
    }


}
