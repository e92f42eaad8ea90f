package com.download;

import android.content.Context;
import android.text.TextUtils;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Background file downloads over HTTP (update APKs and the like), one at a time per file name.
 * With install set, a finished APK is handed to the system installer.
 */
public class Downloader {
    private static final String TAG = "Downloader";
    private static Downloader instance;

    private final Context context;
    private final Set<String> running = new HashSet<>();

    protected Downloader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized Downloader getInstance(Context context) {
        if (instance == null) {
            instance = new Downloader(context);
        }
        return instance;
    }

    /**
     * Makes the download directory and drops a partial file left by an earlier run.
     */
    public void prepare(String url, String fileName) {
        File target = DownloadFiles.file(null, fileName);
        File folder = target.getParentFile();
        if (folder != null && !folder.exists()) {
            folder.mkdirs();
        }
        File temp = new File(target.getPath() + ".tmp");
        synchronized (running) {
            if (!running.contains(fileName) && temp.exists()) {
                temp.delete();
            }
        }
    }

    /**
     * Downloads into the download directory and installs the APK when done.
     */
    public void download(String url, String fileName) {
        download(url, fileName, null, 1);
    }

    /**
     * @param dir     target directory; empty means the download directory
     * @param install 1 to open the installer when done, 0 to only keep the file
     */
    public void download(final String url, final String fileName, final String dir, final int install) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)) {
            return;
        }
        synchronized (running) {
            if (!running.add(fileName)) {
                return;
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File target = DownloadFiles.file(dir, fileName);
                boolean ok = FileDownloader.download(url, target.getParent(), fileName, null);
                synchronized (running) {
                    running.remove(fileName);
                }
                Logger.info(TAG, "download " + url + " -> " + target + ": " + ok);
                if (ok && install == 1) {
                    AppUtils.installApk(context, target.getPath());
                }
            }
        }, TAG).start();
    }
}
