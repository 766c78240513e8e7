package com.downloader;

import android.content.Context;

import com.downloader.request.DownloadRequestBuilder;

import okhttp3.OkHttpClient;

/**
 * Small stand-in written for this project; replaces PRDownloader's entry point
 * (com.downloader.PRDownloader). Downloads run on OkHttp's own background threads; all clients made
 * here share one dispatcher, so cancelAll stops every download.
 */
public class PRDownloader {

    private static OkHttpClient client = new OkHttpClient();

    private PRDownloader() {
    }

    /** Applies the timeouts of the config to later downloads. */
    public static void initialize(Context context, PRDownloaderConfig config) {
        // The context is ignored and only the two timeouts are kept; the library's initialize
        // keeps the whole config, including the user agent and the database setting.
        client = client.newBuilder()
                .connectTimeout(config.getConnectTimeout(), java.util.concurrent.TimeUnit.MILLISECONDS)
                .readTimeout(config.getReadTimeout(), java.util.concurrent.TimeUnit.MILLISECONDS)
                .build();
    }

    /** Starts describing a download of url into the file dirPath/fileName. */
    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(client, url, dirPath, fileName);
    }

    /** Cancels every queued and running download; cancelled downloads report nothing. */
    public static void cancelAll() {
        client.dispatcher().cancelAll();
    }
}
