/*
 * Polls the bank for the result of an earlier receipt-generation request, identified by a receipt
 * business ID, and returns the download address once it exists. It keeps the same
 * pack-then-configFactory order as ReceiptCreateApi: pack signs the JSON body and stores the
 * signature on the instance, and configFactory writes it into the headers together with this
 * endpoint's path. parse tells a not-yet-ready result apart from a ready one and from an unknown
 * status.
 */
package kd.ebg.receipt.banks.pab.opb.service.receipt.api;

import com.alibaba.fastjson.JSONObject;

import java.util.Objects;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.Sequence;
import kd.ebg.receipt.banks.pab.opb.PABOpbMetaDataImpl;
import kd.ebg.receipt.banks.pab.opb.service.receipt.util.HeaderUtil;
import kd.ebg.receipt.banks.pab.opb.service.receipt.util.SignUtil;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.business.receipt.utils.ShowTipUtil;

public class ReceiptQueryApi extends AbstractBankReceiptImpl implements IBankReceipt {

    private String signStr;

    public String getSignStr() {
        return signStr;
    }

    public void setSignStr(String signStr) {
        this.signStr = signStr;
    }

    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "STAR-RECEIPT002";
    }

    @Override
    public String getBizDesc() {
        return "";
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        String url = "/V1.0/business/accountitem/v2/receipt002";

        // Reads the signature stored by the last pack call on this instance, so pack has to run
        // first.
        HeaderUtil.dealHeader(factory, this.getSignStr(), url);
    }

    @Override
    public String pack(BankReceiptRequest bankReceiptRequest) {
        JSONObject body = new JSONObject();

        body.put("certificateType", RequestContextUtils.getBankParameterValue(PABOpbMetaDataImpl.CER_TYPE));

        body.put("certificateNo", RequestContextUtils.getBankParameterValue(PABOpbMetaDataImpl.CER_NO));

        body.put("requestId", Sequence.genSequence());

        body.put("channelNo", RequestContextUtils.getBankParameterValue(PABOpbMetaDataImpl.QUDAO_ID));

        body.put("tenantId", RequestContextUtils.getBankParameterValue(PABOpbMetaDataImpl.CUSTOM_ID_PAB));


        // The request string is sent as receiptBusinessId, the same name under which
        // ReceiptCreateApi.parse reads the ID it returns. Unlike the create request, no account or
        // date is sent.
        body.put("receiptBusinessId", bankReceiptRequest.getRequestStr());


        String result = body.toJSONString();

        // 签名结果在 configFactory 中放入请求头
        String signStr = SignUtil.sign(result);
        this.setSignStr(signStr);

        return result;
    }

    @Override
    public BankReceiptResponseEB parse(BankReceiptRequest bankReceiptRequest, String rspStr) {
        JSONObject response = JSONObject.parseObject(rspStr);

        String code = response.getString("Code");
        String message = response.getString("Message");
        // As in the create call, any Code other than "000000" ends in failure before Data is read.
        if (!"000000".equalsIgnoreCase(code)) {
            String error = ShowTipUtil.getResponseErrorTips(code, message);
            return BankReceiptResponseEB.fail(error);
        }

        // status 为 0 时回单尚未生成，为 1 时返回回单下载地址
        JSONObject data = response.getJSONObject("Data");
        // There are three outcomes: "0" gives a success with no value, so a caller can tell a
        // receipt that is not ready yet by the missing value; "1" gives a success carrying
        // receiptUrl; any other status, including a missing one, gives a plain failure.
        String status = data.getString("status");
        if (Objects.equals("0", status)) {
            return BankReceiptResponseEB.success();
        }

        if (Objects.equals("1", status)) {
            String receiptUrl = data.getString("receiptUrl");
            return BankReceiptResponseEB.success(receiptUrl);
        }
        return BankReceiptResponseEB.fail();
    }

}
