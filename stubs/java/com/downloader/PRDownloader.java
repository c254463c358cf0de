// Stands in for the PRDownloader library: only the members DBSyncManager.doDownload calls.
package com.downloader;

/**
 * Entry point: download(url, dirPath, fileName).build() gives a request that start() runs on a
 * background thread.
 */
public class PRDownloader {

    private PRDownloader() {
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
