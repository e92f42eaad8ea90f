package com.filecheck;

import com.download.DownloadFiles;

/**
 * Whether a download has finished; see {@link DownloadFiles}.
 */
public class FileChecker {
    private FileChecker() {
    }

    public static boolean exists(String fileName) {
        return DownloadFiles.exists(fileName);
    }
}
