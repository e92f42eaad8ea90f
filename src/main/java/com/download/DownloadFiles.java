package com.download;

import android.text.TextUtils;

import com.downloader.DownloadConfig;

import java.io.File;

/**
 * Finished files in the download directory ({@link DownloadConfig#downloadDir}). A file being
 * written has a ".tmp" name until it is complete, so it does not count.
 */
public class DownloadFiles {
    private DownloadFiles() {
    }

    public static File file(String dir, String fileName) {
        String base = TextUtils.isEmpty(dir) ? DownloadConfig.downloadDir : dir;
        return new File(base, fileName);
    }

    public static boolean exists(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        File file = file(null, fileName);
        return file.isFile() && file.length() > 0;
    }
}
