/*
 * Stand-in for the host platform's file download: fetches a URL into a folder under a file name.
 */
package kd.ebg.receipt.common.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import kd.ebg.egf.common.exception.EBExceiptionUtil;

public class DownloadUtils {
    public static void download(String url, String fileName, String dir) {
        try (InputStream in = new URL(url).openStream()) {
            Path folder = Files.createDirectories(Paths.get(dir));
            Files.copy(in, folder.resolve(fileName), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw EBExceiptionUtil.serviceException("download of " + url + " failed", e);
        }
    }
}
