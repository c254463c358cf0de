package com.downloader;

public interface OnPauseListener {

    void onPause();
}
