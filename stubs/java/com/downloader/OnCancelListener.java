// Part of the stand-in for the PRDownloader library (see PRDownloader.java).
package com.downloader;

public interface OnCancelListener {

    void onCancel();
}
