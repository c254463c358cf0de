// Part of the stand-in for the PRDownloader library (see PRDownloader.java).
package com.downloader;

/**
 * Bytes written so far.
 */
public class Progress {

    public long currentBytes;

    public Progress(long currentBytes) {
        this.currentBytes = currentBytes;
    }
}
