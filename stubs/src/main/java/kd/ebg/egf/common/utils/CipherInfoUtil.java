/*
 * Plain stand-in for the host platform's vault unpacking: the stand-in vault keeps its content as
 * plain text of cipher version "plain".
 */
package kd.ebg.egf.common.utils;

import java.nio.charset.StandardCharsets;

import kd.ebg.egf.common.framework.security.manage.CipherInfo;

public class CipherInfoUtil {
    public static CipherInfo getCipherInfo(String fileContent) {
        return new CipherInfo(fileContent.getBytes(StandardCharsets.UTF_8), "plain");
    }
}
