/*
 * One test a job of the PAB_OPB plug-in, run as the example joins it: the bank gateway stand-in
 * in-process, the bank parameters filled from the metadata and the private key in the vault.
 */
package kd.ebg.receipt.banks.pab.opb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.google.common.io.Resources;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.stream.Collectors;

import kd.ebg.egf.common.context.RequestContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.pab.opb.service.receipt.api.ReceiptCreateApi;
import kd.ebg.receipt.banks.pab.opb.service.receipt.api.ReceiptQueryApi;
import kd.ebg.receipt.banks.pab.opb.service.receipt.download.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.pab.opb.service.receipt.fetch.BankReceiptFetchImpl;
import kd.ebg.receipt.banks.pab.opb.service.receipt.login.LoginImpl;
import kd.ebg.receipt.banks.pab.opb.service.receipt.util.HeaderUtil;
import kd.ebg.receipt.banks.pab.opb.service.receipt.util.SignUtil;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.constant.UploadStatusEnum;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.BankGateway;
import standin.Example;

/**
 * Runs each service of the bank version against an in-process bank gateway, sharing one metadata
 * instance, one gateway and the thread's request context across all tests; a test that changes the
 * context, its parameters or the default time zone puts it back in finally, so later tests are
 * unaffected.
 */
class PABOpbJobsTest {
    /**
     * Fixed transaction date of every request; it shows up in the expected file names, in the
     * directory of the written file and in the receipt text.
     */
    private static final LocalDate DATE = LocalDate.of(2026, 12, 1);
    private static final int SUCCESS = BankReceiptResponseEB.ResultEnum.SUCCESS.getCode();

    /**
     * Static, so JUnit makes one temporary directory for the whole class, and it exists before
     * connect runs.
     */
    @TempDir
    static Path bakDir;

    private static final PABOpbMetaDataImpl meta = new PABOpbMetaDataImpl();
    private static BankGateway bank;
    /**
     * Detail rows by task id (6 and 7 below); tests seed rows here before a run and read them back
     * afterwards.
     */
    private final DownloadListDetailService store = SpringContextUtil.getBean(DownloadListDetailService.class);

    @BeforeAll
    static void connect() throws IOException {
        // Download writes its files under this directory, in PAB_OPB, then the account, then the
        // date, as the last test checks.
        System.setProperty("receipt.bak.dir", bakDir.toString());
        // The gateway is kept so tests can verify signatures and change how long receipt
        // generation takes; tests read the thread's request context without setting one, so they
        // rely on one already being in place.
        bank = Example.connect(meta);
    }

    @AfterAll
    static void stop() {
        bank.stop();
    }

    @Test
    void metadataNamesOneVersionAndPairsCertificateTypes() {
        assertEquals(meta.getPropertyConfig().getBankVersionID(), meta.getBankVersionID());
        BankLoginConfig cerType = meta.getBankLoginExtraConfig().stream()
                .filter(field -> field.getKey().equals(PABOpbMetaDataImpl.CER_TYPE)).findFirst().get();
        // Labels and codes pair up, so their counts must match, and the default value must be one
        // of the codes.
        assertEquals(cerType.getOptionLabels().size(), cerType.getOptionCodes().size());
        assertTrue(cerType.getOptionCodes().contains(cerType.getDefaultValue()));
    }

    @Test
    void loginGetsATokenAndStopsOnTheBanksRefusal() {
        assertFalse(new LoginImpl().login().isEmpty());
        Map<String, String> parameters = RequestContextUtils.getRequestContext().getBankParameters();
        // put returns the previous secret, which is restored in finally: the map belongs to the
        // shared context, and a wrong secret would break every later login.
        String secret = parameters.put(PABOpbMetaDataImpl.AppSecret, "wrong");
        try {
            RuntimeException refused = assertThrows(RuntimeException.class, () -> new LoginImpl().login());
            assertTrue(refused.getMessage().contains("OAUTH401") && refused.getMessage().contains("invalid client credentials"));
        } finally {
            parameters.put(PABOpbMetaDataImpl.AppSecret, secret);
        }
    }

    @Test
    void signatureVerifiesOverHeaderAndBodyAndNeedsAStoredKey() {
        String body = "{\"receiptNo\":\"R3\"}";
        String signature = SignUtil.sign(body);
        // The signature has dot-separated segments: the first is a Base64 JSON header, and the
        // second is the same whatever the body, so it does not carry the body.
        String[] parts = signature.split("\\.");
        assertEquals("e30", parts[1]);
        String header = new String(Base64.getDecoder().decode(parts[0]), StandardCharsets.UTF_8);
        assertEquals(RequestContextUtils.getBankParameterValue(PABOpbMetaDataImpl.appId), JSONObject.parseObject(header).getString("kid"));
        // The gateway checks the signature against the body passed beside it, so a single trailing
        // space fails verification even though the signature is unchanged.
        assertTrue(bank.verify(signature, body));
        assertFalse(bank.verify(signature, body + " "));

        RequestContext context = RequestContextUtils.getRequestContext();
        // Keeps the customer and parameters but uses a login ID with no stored key, so signing
        // must fail; the context is thread-local and shared, hence the restore.
        RequestContextUtils.setRequestContext(new RequestContext("no-key-login", context.getCustomID(), context.getBankParameters()));
        try {
            assertTrue(assertThrows(RuntimeException.class, () -> SignUtil.sign(body)).getMessage().contains("key is not exist"));
        } finally {
            RequestContextUtils.setRequestContext(context);
        }
    }

    @Test
    void createGivesABusinessIdAndFailsOnAnEmptyReceiptNo() {
        BankReceiptRequest request = BankReceiptRequest.builder().accNo("A4").transDate(DATE).requestStr("R4").build();
        BankReceiptResponseEB created = new ReceiptCreateApi().doBiz(request);
        assertEquals(SUCCESS, created.getCode());
        assertTrue(((String) created.getData()).startsWith("RB"));

        // Sent in the afternoon of the local clock, the timestamp keeps its hour.
        TimeZone zone = TimeZone.getDefault();
        // Picks the UTC offset at which the local clock reads hour 15: at UTC hour 20, (15 - 20 +
        // 24) % 24 = 19, which is over 12 and becomes -5, giving UTC-5 and local hour 15; at UTC
        // hour 3 the offset is 12 and the local hour is again 15.
        int offset = (15 - LocalDateTime.now(ZoneOffset.UTC).getHour() + 24) % 24;
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset > 12 ? offset - 24 : offset)));
        try {
            // The timestamp has no separator between date and hour and must fall within a minute
            // of the local clock; an hour field of 3 instead of 15 would miss by twelve hours.
            LocalDateTime sent = LocalDateTime.parse(HeaderUtil.getHeaderMap("").get("x-pab-timestamp"),
                    DateTimeFormatter.ofPattern("yyyy-MM-ddHH:mm:ss"));
            assertTrue(Math.abs(Duration.between(sent, LocalDateTime.now()).getSeconds()) < 60);
        } finally {
            TimeZone.setDefault(zone);
        }

        // Reuses the built request with an empty receipt number, which the bank refuses with its
        // own message.
        request.setRequestStr("");
        BankReceiptResponseEB refused = new ReceiptCreateApi().doBiz(request);
        assertFalse(refused.getCode() == SUCCESS);
        assertTrue(refused.getMessage().contains("receiptNo is empty"));
    }

    @Test
    void queryGivesTheReceiptUrlAndTellsStatusesApart() throws IOException {
        BankReceiptRequest request = BankReceiptRequest.builder().accNo("A5").transDate(DATE).requestStr("R5").build();
        // The business ID that create returns becomes the request string of the query.
        request.setRequestStr((String) new ReceiptCreateApi().doBiz(request).getData());
        String url = (String) new ReceiptQueryApi().doBiz(request).getData();
        assertTrue(Resources.toString(new URL(url), StandardCharsets.UTF_8).contains("Receipt R5 of account A5 on 2026-12-01"));

        // parse is fed bank answers directly: status 0 is a success that has no data yet, while
        // status 2 is a failure.
        BankReceiptResponseEB notReady = new ReceiptQueryApi().parse(request, "{\"Code\":\"000000\",\"Data\":{\"status\":\"0\"}}");
        assertEquals(SUCCESS, notReady.getCode());
        assertNull(notReady.getData());
        assertFalse(new ReceiptQueryApi().parse(request, "{\"Code\":\"000000\",\"Data\":{\"status\":\"2\"}}").getCode() == SUCCESS);
    }

    @Test
    void fetchNamesEachReceiptAndReusesUploadedRows() throws Exception {
        BankReceiptHandleRequest task = Example.task(meta, 6, "A6", DATE);
        for (String receiptNo : Arrays.asList("R1", "R2", "R1", "")) {
            Example.record(meta, "A6", DATE, receiptNo);
        }
        // The bank refuses an empty receipt number, so this row is returned only if it is reused.
        store.save(6, Arrays.asList(row("A6_2026-12-01_.pdf", "kept-link", UploadStatusEnum.UPLOAD_SUCCESS.getId())));

        // Rows come back in recorded order, named account_date_receiptNo.pdf; the second R1 gets
        // the suffix _0001, and the three new rows carry create's business ID as their link.
        List<DownloadListDetail> rows = Example.run(meta, task);
        assertEquals(Arrays.asList("A6_2026-12-01_R1.pdf", "A6_2026-12-01_R2.pdf", "A6_2026-12-01_R1_0001.pdf", "A6_2026-12-01_.pdf"),
                rows.stream().map(DownloadListDetail::getFileName).collect(Collectors.toList()));
        assertTrue(rows.subList(0, 3).stream().allMatch(row -> row.getFileLink().startsWith("RB")));
        assertEquals("kept-link", rows.get(3).getFileLink());

        // Fetch accepts the task in the state Example.task gives it and refuses it once the task
        // is DOWNLOADING.
        assertTrue(new BankReceiptFetchImpl().match(task));
        task.setTaskStatus(TaskStatus.DOWNLOADING.getId());
        assertFalse(new BankReceiptFetchImpl().match(task));
    }

    @Test
    void downloadWritesFilesKeepsUploadedRowsAndDeletesMissingOnes() throws Exception {
        BankReceiptHandleRequest task = Example.task(meta, 7, "A7", DATE);
        Example.record(meta, "A7", DATE, "R7");
        // The fetched R7 row is saved under task 7 so that download finds it.
        store.save(7, Example.run(meta, task));
        // Neither link is known to the bank: the uploaded row is kept only if the bank is not asked.
        // The bank is still generating the last row's receipt, which stays for a later run.
        bank.setGenerationMillis(3_600_000);
        String pending = (String) new ReceiptCreateApi().doBiz(
                BankReceiptRequest.builder().accNo("A7").transDate(DATE).requestStr("R8").build()).getData();
        bank.setGenerationMillis(0);
        store.save(7, Arrays.asList(row("uploaded.pdf", "unknown-1", UploadStatusEnum.UPLOAD_SUCCESS.getId()),
                row("lost.pdf", "unknown-2", 0), row("pending.pdf", pending, 0)));
        // Download does not accept the task in its initial state; the status moves to DOWNLOADING
        // before the run.
        assertFalse(new BankReceiptDownloadImpl().match(task));
        task.setTaskStatus(TaskStatus.DOWNLOADING.getId());

        // The run returns R7 and the uploaded row, while the store keeps the pending row and drops
        // lost.pdf, whose link the bank does not know.
        List<DownloadListDetail> kept = Example.run(meta, task);
        assertEquals(Arrays.asList("A7_2026-12-01_R7.pdf", "uploaded.pdf"),
                kept.stream().map(DownloadListDetail::getFileName).collect(Collectors.toList()));
        assertEquals(Arrays.asList("A7_2026-12-01_R7.pdf", "uploaded.pdf", "pending.pdf"),
                store.selectByRefId(7).stream().map(DownloadListDetail::getFileName).collect(Collectors.toList()));
        Path file = Paths.get(bakDir.toString(), "PAB_OPB", "A7", "2026-12-01", "A7_2026-12-01_R7.pdf");
        assertEquals("Receipt R7 of account A7 on 2026-12-01", new String(Files.readAllBytes(file), StandardCharsets.UTF_8).trim());
    }

    /**
     * Only the name, link and upload flag are set; the tests pass 0 for a row that has not been
     * uploaded and UPLOAD_SUCCESS's id for one that has.
     */
    private static DownloadListDetail row(String fileName, String fileLink, int uploadFlag) {
        DownloadListDetail row = new DownloadListDetail();
        row.setFileName(fileName);
        row.setFileLink(fileLink);
        row.setUploadFlag(uploadFlag);
        return row;
    }
}
