/*
 * Gives the shared com.download.Downloader a single instance under this package's name and
 * forwards to it. Only the context from the first getInstance call is used; later contexts are
 * ignored.
 */
package com.common;

import android.content.Context;

/**
 * The file downloads under this module's name; see {@link com.download.Downloader}.
 */
public class Downloader {
    private static Downloader instance;

    private final com.download.Downloader downloader;

    private Downloader(Context context) {
        downloader = com.download.Downloader.getInstance(context);
    }

    public static synchronized Downloader getInstance(Context context) {
        if (instance == null) {
            instance = new Downloader(context);
        }
        return instance;
    }

    /**
     * Uses the two-argument overload, so the file goes to the default download directory and the
     * installer opens when it finishes.
     */
    public void download(String url, String fileName) {
        downloader.download(url, fileName);
    }
}
