/*
 * Builds the list of receipt files to download for one account and transaction date while the task
 * is processing. doBiz first indexes the task's already-uploaded detail rows by file name. It then
 * queries the transaction details recorded for receipts and derives a file name for each receipt
 * number through packFileName. A row whose name is already known is reused. Any other receipt is
 * registered through ReceiptCreateApi, and the returned business id becomes the new row's file
 * link. BankReceiptDownloadImpl later sends that link to fetch the file.
 */
package kd.ebg.receipt.banks.pab.opb.service.receipt.fetch;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.ebg.egf.common.model.detail.DetailInfoOnReceipt;
import kd.ebg.egf.common.utils.FetchDataUtils;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.pab.opb.service.receipt.api.ReceiptCreateApi;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.constant.UploadStatusEnum;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;

public class BankReceiptFetchImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {

    public DownloadListDetailService downloadListDetailService;

    /**
     * Separator placed between the account, the date, the receipt number and the duplicate counter
     * in generated file names.
     */
    String FILE_SPLIT = "_";

    public void init(BankReceiptHandleRequest request) {
        downloadListDetailService = SpringContextUtil.getBean(DownloadListDetailService.class);
    }

    @Override
    public boolean match(BankReceiptHandleRequest request) {
        // Returns true only for the PROCESSING task status.
        if (request.getTaskStatus() != TaskStatus.PROCESSING.getId()) {
            return false;
        }
        return true;
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {
        init(request);

        List<DownloadListDetail> result = new ArrayList<>(1);
        long taskId = request.getTaskId();

        List<DownloadListDetail> downloadListDetails = downloadListDetailService.selectByRefId(taskId);
        // Keyed by file name; when two uploaded rows share a name, the later one replaces the
        // earlier.
        Map<String, DownloadListDetail> existMap = Maps.newHashMapWithExpectedSize(1);
        for (DownloadListDetail downloadListDetail : downloadListDetails) {
            if (downloadListDetail.getUploadFlag() == UploadStatusEnum.UPLOAD_SUCCESS.getId()) {
                existMap.put(downloadListDetail.getFileName(), downloadListDetail);
            }
        }

        String accNo = request.getAccNo();
        LocalDate transDate = request.getTransDate();
        String transDateStr = LocalDateUtil.formatDate(transDate);
        // The currency comes from the account in the request header and is passed to the detail
        // query together with the bank version, the login id, the account and the date.
        String bankCurrency = request.getHeader().getAcnt().getCurrency();

        BankReceiptRequest bankReceiptRequest = BankReceiptRequest.builder().accNo(accNo).transDate(transDate).build();

        List<DetailInfoOnReceipt> detailInfoList = FetchDataUtils.queryDetailFromReceipt(request.getBankVersionId(), request.getBankLoginId(), accNo, transDate, bankCurrency);
        // Counts repeated base names within this call only; packFileName updates it, so names
        // depend on the order in which detailInfoList returns the entries.
        Map<String, Integer> countMap = Maps.newHashMapWithExpectedSize(detailInfoList.size());
        ReceiptCreateApi receiptCreateApi = new ReceiptCreateApi();
        for (DetailInfoOnReceipt detailInfoOnReceipt : detailInfoList) {
            String jsonStr = detailInfoOnReceipt.getJsonMap();
            JSONObject jsonObject = JSONObject.parseObject(jsonStr);

            // Each entry's JSON string must carry receiptNo; the derived file name decides whether
            // an uploaded row can be reused or a new receipt has to be created.
            String receiptNo = jsonObject.getString("receiptNo");
            // 文件名称
            String fileName = packFileName(accNo, transDateStr, receiptNo, countMap);
            //存在则不需要重复生产单据内部编号，直接返回
            if (existMap.containsKey(fileName)) {
                // A reused row keeps its file link and upload flag; only its receipt JSON is
                // replaced with the current entry.
                DownloadListDetail downloadListDetail = existMap.get(fileName);
                downloadListDetail.setReceiptJson(jsonStr);
                result.add(downloadListDetail);
            } else {
                // The receipt number becomes the request string for ReceiptCreateApi; the shared
                // request keeps the account and date.
                bankReceiptRequest.setRequestStr(receiptNo);
                DownloadListDetail downloadListDetail = new DownloadListDetail();
                BankReceiptResponseEB receiptResponseEB = receiptCreateApi.doBiz(bankReceiptRequest);
                // On SUCCESS the response data is read as the business id and stored as the file
                // link; on any other code the receipt is left out of the result.
                if (receiptResponseEB.getCode() == BankReceiptResponseEB.ResultEnum.SUCCESS.getCode()) {
                    String receiptBusinessId = (String) receiptResponseEB.getData();

                    downloadListDetail.setFileName(fileName);
                    downloadListDetail.setFileLink(receiptBusinessId);
                    downloadListDetail.setReceiptJson(jsonStr);
                    result.add(downloadListDetail);
                }
            }
        }
        return BankReceiptHandleResponseEB.success(result);
    }

    /**
     * Joins the account, the date and the serial number with underscores, then adds ".pdf". For
     * "A", "D", "R": the first call gives A_D_R.pdf, the second A_D_R_0001.pdf and the third
     * A_D_R_0002.pdf.
     */
    public String packFileName(String accNo, String transDateStr, String serialNo, Map<String, Integer> countMap) {
        StringBuilder fileName = new StringBuilder();
        fileName.append(accNo).append(FILE_SPLIT);
        fileName.append(transDateStr).append(FILE_SPLIT);
        fileName.append(serialNo);
        // countMap is keyed by the base name without the counter or extension; the first sighting
        // stores 0, and each repeat stores and appends the next number, zero-padded to four
        // digits.
        if (countMap.containsKey(fileName.toString())) {
            int recount = countMap.get(fileName.toString());
            countMap.put(fileName.toString(), recount + 1);
            fileName.append(FILE_SPLIT).append(String.format("%04d", recount + 1));
        } else {
            countMap.put(fileName.toString(), 0);
        }

        fileName.append(".pdf");
        return fileName.toString();
    }

    public String getDeveloper() {
        return "";
    }

    public String getBizCode() {
        return "";
    }

    public String getBizDesc() {
        return "";
    }
}
