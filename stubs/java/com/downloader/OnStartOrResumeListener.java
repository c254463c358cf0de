package com.downloader;

public interface OnStartOrResumeListener {

    void onStartOrResume();
}
