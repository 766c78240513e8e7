package com.downloader;

/**
 * Small stand-in written for this project; replaces PRDownloader's OnDownloadListener. Both
 * methods are called on the main thread.
 */
public interface OnDownloadListener {

    void onDownloadComplete();

    void onError(Error error);
}
