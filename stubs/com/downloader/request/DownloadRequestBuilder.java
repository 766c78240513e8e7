package com.downloader.request;

import okhttp3.OkHttpClient;

/**
 * Small stand-in written for this project; replaces PRDownloader's DownloadRequestBuilder: holds
 * what PRDownloader.download was given until build().
 */
public class DownloadRequestBuilder {

    private final OkHttpClient client;
    private final String url;
    private final String dirPath;
    private final String fileName;

    public DownloadRequestBuilder(OkHttpClient client, String url, String dirPath, String fileName) {
        this.client = client;
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    /**
     * Only build() exists; PRDownloader's builder also sets headers, tag and timeouts.
     */
    public DownloadRequest build() {
        return new DownloadRequest(client, url, dirPath, fileName);
    }
}
