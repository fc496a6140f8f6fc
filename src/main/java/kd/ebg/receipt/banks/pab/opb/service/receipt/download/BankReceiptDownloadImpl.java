/*
 * Moves receipt files for one task from the bank into local backup storage once the task is in the
 * downloading stage. doBiz loads the task's stored detail rows and keeps rows already marked
 * uploaded as they are. For every other row it asks ReceiptQueryApi for the file, using the row's
 * file link, and writes the returned data into the backup directory for the account and date. Rows
 * whose file could not be obtained are deleted in one batch; rows whose receipt the bank is still
 * generating stay stored for a later run. The uploaded and downloaded rows are returned as the result.
 */
package kd.ebg.receipt.banks.pab.opb.service.receipt.download;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.pab.opb.service.receipt.api.ReceiptQueryApi;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.constant.UploadStatusEnum;
import kd.ebg.receipt.common.core.utils.EBGStringUtils;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.DownloadUtils;
import kd.ebg.receipt.common.utils.SpringContextUtil;

public class BankReceiptDownloadImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptDownloadImpl.class);

    /**
     * Looked up from the Spring context in init, which doBiz calls first, so it is only usable
     * once doBiz has started; the instance field is overwritten on every call.
     */
    public DownloadListDetailService downloadListDetailService;

    @Override
    public boolean match(BankReceiptHandleRequest request) {
        // Returns true only for the DOWNLOADING task status and false for every other status.
        if (request.getTaskStatus() != TaskStatus.DOWNLOADING.getId()) {
            return false;
        }
        return true;
    }

    public void init(BankReceiptHandleRequest request) {
        downloadListDetailService = SpringContextUtil.getBean(DownloadListDetailService.class);
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {
        init(request);

        //请求
        long taskId = request.getTaskId();
        String bankVersionId = request.getBankVersionId();
        String accNo = request.getAccNo();
        LocalDate transDate = request.getTransDate();

        List<DownloadListDetail> downloadListDetails = downloadListDetailService.selectByRefId(taskId);

        // Every file of this task is written into the same directory, derived from the bank
        // version, the account and the formatted transaction date.
        String bakFilePath = FileStorageUtil.getFileBakPathByAccNoAndDate(bankVersionId, accNo, LocalDateUtil.formatDate(transDate));

        List<DownloadListDetail> result = new ArrayList<>(1);

        ReceiptQueryApi receiptQueryApi = new ReceiptQueryApi();
        // One request object serves all rows; only its request string changes per iteration, so
        // the account and date stay fixed for the whole task.
        BankReceiptRequest bankReceiptRequest = BankReceiptRequest.builder().accNo(accNo).transDate(transDate).build();

        List<Long> ids = new ArrayList<>(1);
        for(DownloadListDetail downloadListDetail : downloadListDetails) {
            // Rows already marked as uploaded are passed through without contacting the bank
            // again.
            if(downloadListDetail.getUploadFlag() == UploadStatusEnum.UPLOAD_SUCCESS.getId()) {
                result.add(downloadListDetail);
            }else{
                String fileLink = downloadListDetail.getFileLink();
                // The file link is sent as the query string; BankReceiptFetchImpl fills it with
                // the business id returned by ReceiptCreateApi.
                bankReceiptRequest.setRequestStr(fileLink);
                BankReceiptResponseEB receiptResponseEB = receiptQueryApi.doBiz(bankReceiptRequest);
                String data = (String)receiptResponseEB.getData();
                // A row counts as downloaded only when the code is SUCCESS and the data is
                // non-empty; the data string is handed to DownloadUtils.download with the row's
                // file name and the backup directory.
                if(receiptResponseEB.getCode() == BankReceiptResponseEB.ResultEnum.SUCCESS.getCode() && EBGStringUtils.isNotEmpty(data)) {
                    DownloadUtils.download(data, downloadListDetail.getFileName(), bakFilePath);
                    result.add(downloadListDetail);
                }else if(receiptResponseEB.getCode() != BankReceiptResponseEB.ResultEnum.SUCCESS.getCode()){
                    //文件缺失
                    ids.add(downloadListDetail.getId());
                }
            }
        }
        // Ids of rows whose file could not be obtained are deleted together after the loop, so the
        // returned list holds only uploaded or newly downloaded rows.
        downloadListDetailService.deleteById(ids);
        return BankReceiptHandleResponseEB.success(result);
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
