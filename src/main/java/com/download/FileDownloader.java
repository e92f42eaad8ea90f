/*
 * Fetches one URL with a plain HTTP GET on a background thread and reports to an optional listener
 * on the main thread. The Builder gathers the url, file name, directory and listener, and its
 * start() builds the downloader and launches it. The static download() does the transfer itself.
 * It writes to a ".tmp" sibling, then swaps it in under the final name. A volatile cancel flag is
 * shared by three threads: the caller's thread sets it, the transfer loop polls it, and the
 * main-thread callback checks it last.
 */
package com.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one url over HTTP to a file, on its own thread. The file is written as name + ".tmp"
 * and renamed when complete. The listener is called on the main thread.
 */
public class FileDownloader {

    public interface DownloadListener {
        void onSuccess(DownloadInfo downloadInfo);

        void onFailed();
    }

    /**
     * In milliseconds. It applies separately to connecting and to each blocking read, not to the
     * whole transfer.
     */
    private static final int TIMEOUT = 15000;

    private final String url;
    private final String fileName;
    private final String directory;
    private final DownloadListener listener;
    /**
     * Bound to the main looper, so it can be built on any thread and still runs callbacks on the
     * UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because cancel() writes it on one thread, the transfer loop reads it on the
     * download thread, and the posted callback reads it on the main thread.
     */
    private volatile boolean cancelled;

    private FileDownloader(Builder builder) {
        this.url = builder.url;
        this.fileName = builder.fileName;
        this.directory = builder.directory;
        this.listener = builder.listener;
    }

    public FileDownloader start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Passing this object as owner lets the loop poll cancel(). An empty directory
                // resolves to DownloadConfig.downloadDir through DownloadFiles.file.
                final boolean ok = download(url, DownloadFiles.file(directory, fileName).getParent(), fileName, FileDownloader.this);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked when the posted runnable runs, not when the transfer ends. A
                        // cancel() that arrives after the bytes are written but before the main
                        // thread runs this still suppresses both callbacks.
                        if (cancelled || listener == null) {
                            return;
                        }
                        if (ok) {
                            // Rebuilt the same way as on the worker thread, so DownloadInfo.dir is
                            // the resolved directory, not the possibly empty one the caller gave.
                            File file = DownloadFiles.file(directory, fileName);
                            listener.onSuccess(new DownloadInfo(url, file.getParent(), fileName));
                        } else {
                            listener.onFailed();
                        }
                    }
                });
            }
        }, "FileDownloader").start();
        return this;
    }

    /**
     * Stops the transfer at the next block; the listener is not called any more.
     */
    public void cancel() {
        cancelled = true;
    }

    private boolean isCancelled() {
        return cancelled;
    }

    /**
     * GETs url into dir/fileName. Returns whether the whole body was written; a failed or
     * cancelled transfer leaves no file under the final name. owner may be null.
     */
    static boolean download(String url, String dir, String fileName, FileDownloader owner) {
        // Fails before touching the disk when there is nothing to fetch or nowhere to name it.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)) {
            return false;
        }
        File folder = new File(dir);
        // mkdirs can fail, for example on an unwritable parent. The transfer is then refused
        // rather than left to fail when the temp file is opened.
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        File target = new File(folder, fileName);
        File temp = new File(folder, fileName + ".tmp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setInstanceFollowRedirects(true);
            // Integer division keeps only the status class. For example, 200 and 206 give 2 and
            // continue, while 301 (if still unfollowed), 404 and 500 give 3, 4 and 5 and return
            // false.
            if (connection.getResponseCode() / 100 != 2) {
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                // The cancel check runs after each block is read and before it is written. A
                // cancelled transfer therefore throws out through the catch below, which returns
                // false and leaves the partial temp file for the finally to delete.
                while ((n = in.read(buffer)) > 0) {
                    if (owner != null && owner.isCancelled()) {
                        throw new IOException("cancelled");
                    }
                    out.write(buffer, 0, n);
                }
            }
            // renameTo does not reliably overwrite an existing file on every filesystem, so any
            // old copy is removed first. If that removal fails, the download counts as failed.
            if (target.exists() && !target.delete()) {
                return false;
            }
            // After a successful rename, the temp path no longer exists, so the cleanup below does
            // nothing. After a failed rename, the cleanup removes the orphaned temp file.
            return temp.renameTo(target);
        } catch (IOException e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // Runs on every exit, including the early non-2xx return, so no ".tmp" file outlives a
            // call.
            if (temp.exists()) {
                temp.delete();
            }
        }
    }

    public static class Builder {
        private String url;
        private String fileName;
        private String directory;
        private DownloadListener listener;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        /**
         * The target directory; empty means the download directory.
         */
        public Builder directory(String directory) {
            this.directory = directory;
            return this;
        }

        public Builder listener(DownloadListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds from the current field values. Fields left unset stay null, and an empty url
         * makes the transfer fail and report onFailed.
         */
        public FileDownloader start() {
            return new FileDownloader(this).start();
        }
    }
}
