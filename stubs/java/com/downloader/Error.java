// Part of the stand-in for the PRDownloader library (see PRDownloader.java).
package com.downloader;

/**
 * Handed to OnDownloadListener.onError when the server answers with an error status, or the
 * connection or file write fails.
 */
public class Error {
}
