/*
 * Stand-in for the host platform's unique sequence numbers.
 */
package kd.ebg.egf.common.utils;

import java.util.UUID;

public class Sequence {
    public static String genSequence() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String gen16Sequence() {
        return genSequence().substring(0, 16);
    }
}
