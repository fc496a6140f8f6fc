/*
 * Stand-in for the host platform's store of transaction details recorded for receipts, kept in
 * memory in the order recorded.
 */
package kd.ebg.egf.common.utils;

import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import kd.ebg.egf.common.model.detail.DetailInfoOnReceipt;

public class FetchDataUtils {
    private static final List<DetailInfoOnReceipt> DETAILS = new CopyOnWriteArrayList<>();

    public static void record(DetailInfoOnReceipt detail) {
        DETAILS.add(detail);
    }

    public static List<DetailInfoOnReceipt> queryDetailFromReceipt(String bankVersionId, String bankLoginId, String accNo,
                                                                   LocalDate transDate, String currency) {
        return DETAILS.stream().filter(detail -> detail.getBankVersionId().equals(bankVersionId)
                && detail.getBankLoginId().equals(bankLoginId) && detail.getAccNo().equals(accNo)
                && detail.getTransDate().equals(transDate) && detail.getCurrency().equals(currency))
                .collect(Collectors.toList());
    }
}
