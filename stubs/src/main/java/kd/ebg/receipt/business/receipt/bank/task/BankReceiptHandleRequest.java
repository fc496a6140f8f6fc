/*
 * Stand-in for the host platform's receipt task as handed to a task handler.
 */
package kd.ebg.receipt.business.receipt.bank.task;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class BankReceiptHandleRequest {
    private long taskId;
    private int taskStatus;
    private String bankVersionId;
    private String accNo;
    private LocalDate transDate;
    private String bankLoginId;
    private Header header;

    @Data
    @AllArgsConstructor
    public static class Header {
        private Acnt acnt;
    }

    @Data
    @AllArgsConstructor
    public static class Acnt {
        private String currency;
    }
}
