// Stands in for org.wlf.filedownloader.DownloadFileInfo (file-downloader): one download's url, file, sizes and
// status (1 waiting, 2 preparing, 3 prepared, 4 downloading, 5 completed, 6 paused, 7 error, 8 file not exist).
package org.wlf.filedownloader;

public class DownloadFileInfo {
    private final String url;
    private final String filePath;
    volatile long fileSize;
    volatile long downloadedSize;
    volatile int status;

    DownloadFileInfo(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSizeLong() {
        return fileSize;
    }

    public long getDownloadedSizeLong() {
        return downloadedSize;
    }

    public int getStatus() {
        return status;
    }
}
