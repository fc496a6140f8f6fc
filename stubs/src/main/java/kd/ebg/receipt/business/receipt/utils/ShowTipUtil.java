/*
 * Stand-in for the host platform's tip text of a bank's error answer.
 */
package kd.ebg.receipt.business.receipt.utils;

public class ShowTipUtil {
    public static String getResponseErrorTips(String code, String message) {
        return String.format("bank answered code %s: %s", code, message);
    }
}
