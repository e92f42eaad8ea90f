package com.downloader;

/**
 * Where downloads go when the caller names no directory; set by the app at start.
 */
public class DownloadConfig {
    public static String downloadDir = "";

    private DownloadConfig() {
    }
}
