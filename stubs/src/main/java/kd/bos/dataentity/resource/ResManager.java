/*
 * Stand-in for the host platform's resource manager: there are no translations here, so the text
 * given in code is the text shown.
 */
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String key, String project, Object... args) {
        return text;
    }
}
