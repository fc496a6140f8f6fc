/*
 * Stand-in for the host platform's string checks.
 */
package kd.ebg.receipt.common.core.utils;

public class EBGStringUtils {
    public static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }
}
