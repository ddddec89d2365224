/*
 * 替身（stand-in）：FileDownloader 的下载记录。
 */
package org.wlf.filedownloader;

public class DownloadFileInfo {

    final String url;
    private final String fileName;
    private final String filePath;
    volatile long fileSize;
    volatile long downloadedSize;

    DownloadFileInfo(String url, String fileName, String filePath, long fileSize, long downloadedSize) {
        this.url = url;
        this.fileName = fileName;
        this.filePath = filePath;
        this.fileSize = fileSize;
        this.downloadedSize = downloadedSize;
    }

    public String getFileName() {
        return fileName;
    }

    /** 下载完成后文件的路径 */
    public String getFilePath() {
        return filePath;
    }

    public long getFileSizeLong() {
        return fileSize;
    }

    public long getDownloadedSizeLong() {
        return downloadedSize;
    }
}
