/*
 * Stand-in for the host platform's file storage: the backup folder of a bank version, account and
 * date lies under the folder that the system property receipt.bak.dir names (receipt-bak in the
 * working folder if unset).
 */
package kd.ebg.receipt.common.framework.receipt.util;

import java.nio.file.Paths;

public class FileStorageUtil {
    public static String getFileBakPathByAccNoAndDate(String bankVersionId, String accNo, String date) {
        return Paths.get(System.getProperty("receipt.bak.dir", "receipt-bak"), bankVersionId, accNo, date).toString();
    }
}
