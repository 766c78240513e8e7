package com.downloader;

/**
 * Small stand-in written for this project; replaces PRDownloader's OnProgressListener. Called on
 * the main thread while bytes arrive.
 */
public interface OnProgressListener {

    void onProgress(Progress progress);
}
