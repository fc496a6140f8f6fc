/*
 * Plain stand-in for the host platform's vault decryption: the stand-in vault holds no encrypted
 * content, so the bytes come back as they are.
 */
package kd.ebg.egf.common.utils;

public class DesUtil {
    public static byte[] decryptProxyCert(byte[] fileBytes, String customID, String cipherVersion, String certID) {
        return fileBytes;
    }
}
