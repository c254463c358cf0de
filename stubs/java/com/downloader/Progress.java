// Part of the stand-in for the PRDownloader library (see PRDownloader.java).
package com.downloader;

/**
 * Bytes written so far and the expected size (-1 when the server does not say).
 */
public class Progress {

    public long currentBytes;
    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
