/*
 * Example start that does the host platform's part and no more: starts the bank gateway stand-in,
 * keeps an SM2 private key in the vault, fills the bank parameters from the metadata's fields,
 * records one transaction detail per receipt number and runs a receipt task through the
 * registered services, first fetching (PROCESSING), then downloading (DOWNLOADING).
 *
 * Usage: Example <account> <yyyy-MM-dd> <receiptNo>...
 */
package standin;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.ebg.egf.common.context.RequestContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.egf.common.model.detail.DetailInfoOnReceipt;
import kd.ebg.egf.common.utils.FetchDataUtils;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.pab.opb.PABOpbMetaDataImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.CertInfo;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.model.repository.UserCertRepository;
import kd.ebg.receipt.common.utils.SpringContextUtil;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;

public class Example {
    public static final String BANK_LOGIN_ID = "bank-login-1";
    public static final String CUSTOM_ID = "custom-1";
    public static final String CURRENCY = "CNY";
    private static final String CER_NO = "91440300MA5ABCDE1X";
    private static final String APP_ID = "app-1";
    private static final String APP_SECRET = "secret-1";

    public static void main(String[] args) throws Exception {
        String accNo = args[0];
        LocalDate transDate = LocalDate.parse(args[1]);
        PABOpbMetaDataImpl meta = new PABOpbMetaDataImpl();
        BankGateway bank = connect(meta);
        try {
            System.out.println(meta.getBankName() + " / " + meta.getBankVersionName() + " (" + meta.getBankVersionID() + ")");
            for (int i = 2; i < args.length; i++) {
                record(meta, accNo, transDate, args[i]);
            }
            BankReceiptHandleRequest task = task(meta, 1, accNo, transDate);
            List<DownloadListDetail> rows = run(meta, task);
            SpringContextUtil.getBean(DownloadListDetailService.class).save(task.getTaskId(), rows);
            for (DownloadListDetail row : rows) {
                System.out.println("row  " + row.getFileName() + " -> " + row.getFileLink());
            }
            task.setTaskStatus(TaskStatus.DOWNLOADING.getId());
            String folder = FileStorageUtil.getFileBakPathByAccNoAndDate(meta.getBankVersionID(), accNo, LocalDateUtil.formatDate(transDate));
            for (DownloadListDetail row : run(meta, task)) {
                Path file = Paths.get(folder, row.getFileName());
                System.out.println("file " + file + " (" + Files.size(file) + " bytes)");
            }
        } finally {
            bank.stop();
        }
    }

    /**
     * Starts the bank stand-in for a new SM2 key pair, keeps the private key hex in the vault as
     * private_key and fills the current thread's bank parameters from the metadata's fields: each
     * field's default unless entered here.
     */
    public static BankGateway connect(PABOpbMetaDataImpl meta) throws IOException {
        ECKeyPairGenerator generator = new ECKeyPairGenerator();
        generator.init(new ECKeyGenerationParameters(new ECDomainParameters(GMNamedCurves.getByName("sm2p256v1")), new SecureRandom()));
        AsymmetricCipherKeyPair keyPair = generator.generateKeyPair();
        BankGateway bank = new BankGateway(CER_NO, APP_ID, APP_SECRET, (ECPublicKeyParameters) keyPair.getPublic());
        int port = bank.start();
        String privateKeyHex = ((ECPrivateKeyParameters) keyPair.getPrivate()).getD().toString(16);
        SpringContextUtil.getBean(UserCertRepository.class).save(
                new CertInfo(PABOpbMetaDataImpl.private_key, BANK_LOGIN_ID, CUSTOM_ID, "cert-1", privateKeyHex));

        meta.metaDataInit();
        Map<String, String> entered = ImmutableMap.<String, String>builder()
                .put("ip", "127.0.0.1").put("exchangePort", String.valueOf(port)).put("exchangeProtocol", "HTTP")
                .put(PABOpbMetaDataImpl.appId, APP_ID).put(PABOpbMetaDataImpl.AppSecret, APP_SECRET)
                .put(PABOpbMetaDataImpl.CUSTOM_ID_PAB, "tenant-1").put(PABOpbMetaDataImpl.QUDAO_ID, "channel-1")
                .put(PABOpbMetaDataImpl.CER_NO, CER_NO).build();
        Map<String, String> parameters = new HashMap<>();
        for (BankLoginConfig field : Iterables.concat(meta.getBankFrontConfig(), meta.getBankLoginExtraConfig())) {
            parameters.put(field.getKey(), entered.getOrDefault(field.getKey(), field.getDefaultValue()));
        }
        RequestContextUtils.setRequestContext(new RequestContext(BANK_LOGIN_ID, CUSTOM_ID, parameters));
        return bank;
    }

    /**
     * Records a transaction detail for a receipt number, as the host does when it fetches details.
     */
    public static void record(PABOpbMetaDataImpl meta, String accNo, LocalDate transDate, String receiptNo) {
        FetchDataUtils.record(new DetailInfoOnReceipt(meta.getBankVersionID(), BANK_LOGIN_ID, accNo, transDate, CURRENCY,
                new JSONObject().fluentPut("receiptNo", receiptNo).toJSONString()));
    }

    public static BankReceiptHandleRequest task(PABOpbMetaDataImpl meta, long taskId, String accNo, LocalDate transDate) {
        return BankReceiptHandleRequest.builder().taskId(taskId).taskStatus(TaskStatus.PROCESSING.getId())
                .bankVersionId(meta.getBankVersionID()).accNo(accNo).transDate(transDate).bankLoginId(BANK_LOGIN_ID)
                .header(new BankReceiptHandleRequest.Header(new BankReceiptHandleRequest.Acnt(CURRENCY))).build();
    }

    /**
     * Runs the task through the first registered service whose match accepts it and returns its
     * rows.
     */
    public static List<DownloadListDetail> run(PABOpbMetaDataImpl meta, BankReceiptHandleRequest task) throws ReflectiveOperationException {
        for (Class<? extends IBankService> type : meta.getBizImplClasses()) {
            IBankService service = type.getDeclaredConstructor().newInstance();
            if (service instanceof IBankReceiptHandle && ((IBankReceiptHandle) service).match(task)) {
                return ((IBankReceiptHandle) service).doBiz(task).getData();
            }
        }
        throw new IllegalStateException("no registered service accepts task status " + task.getTaskStatus());
    }
}
