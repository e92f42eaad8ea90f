package com.download;

/**
 * A finished download: its url and the file it was written to (dir + "/" + fileName).
 */
public class DownloadInfo {
    public String url;
    public String dir;
    public String fileName;

    public DownloadInfo(String url, String dir, String fileName) {
        this.url = url;
        this.dir = dir;
        this.fileName = fileName;
    }

    @Override
    public String toString() {
        return "DownloadInfo{url=" + url + ", dir=" + dir + ", fileName=" + fileName + "}";
    }
}
