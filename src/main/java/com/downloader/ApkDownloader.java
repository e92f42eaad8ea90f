/*
 * Gives the shared com.download.Downloader a single instance under this package's name. Only the
 * first context passed to getInstance matters.
 */
package com.downloader;

import android.content.Context;

import com.download.Downloader;

/**
 * The APK downloads under this module's name; see {@link Downloader}.
 */
public class ApkDownloader {
    private static ApkDownloader instance;

    private final Downloader downloader;

    private ApkDownloader(Context context) {
        downloader = Downloader.getInstance(context);
    }

    public static synchronized ApkDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new ApkDownloader(context);
        }
        return instance;
    }

    /**
     * Passes all four arguments through unchanged. A second request for a file name that is still
     * downloading is dropped by Downloader.
     */
    public void download(String url, String fileName, String dir, int install) {
        downloader.download(url, fileName, dir, install);
    }
}
