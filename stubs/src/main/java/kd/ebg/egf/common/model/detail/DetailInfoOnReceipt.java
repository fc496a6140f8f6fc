/*
 * Stand-in for the host platform's transaction detail recorded for receipts, with its JSON.
 */
package kd.ebg.egf.common.model.detail;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class DetailInfoOnReceipt {
    private String bankVersionId;
    private String bankLoginId;
    private String accNo;
    private LocalDate transDate;
    private String currency;
    private String jsonMap;
}
