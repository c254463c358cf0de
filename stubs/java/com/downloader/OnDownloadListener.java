// Part of the stand-in for the PRDownloader library (see PRDownloader.java).
package com.downloader;

public interface OnDownloadListener {

    void onDownloadComplete();

    void onError(Error error);
}
