/*
 * Stand-in for the host platform's detail row of a receipt task: one receipt file to download.
 */
package kd.ebg.receipt.common.model.receipt;

import lombok.Data;

@Data
public class DownloadListDetail {
    private Long id;
    private long refId;
    private String fileName;
    private String fileLink;
    private String receiptJson;
    private int uploadFlag;
}
