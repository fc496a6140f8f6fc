/*
 * Stand-in for the host platform's unpacked vault content: the bytes and their cipher version.
 */
package kd.ebg.egf.common.framework.security.manage;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class CipherInfo {
    private final byte[] fileBytes;
    private final String cipherVersion;
}
