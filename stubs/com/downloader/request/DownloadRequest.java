package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Small stand-in written for this project; replaces PRDownloader's DownloadRequest. start() sends
 * a GET over OkHttp; the body is written to "fileName.temp" on OkHttp's background thread and
 * renamed to fileName when complete, so a half-written file never has the final name. Progress,
 * completion and errors are delivered on the main thread; a cancelled download reports nothing.
 */
public class DownloadRequest {

    /**
     * Ids are a running count, so the same url, directory and file get a new id each time;
     * PRDownloader derives the id from those three.
     */
    private static int lastId;

    private final OkHttpClient client;
    private final String url;
    private final String dirPath;
    private final String fileName;
    private OnProgressListener progressListener;

    DownloadRequest(OkHttpClient client, String url, String dirPath, String fileName) {
        this.client = client;
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        this.progressListener = listener;
        return this;
    }

    /** Starts the download and returns its id. */
    public int start(OnDownloadListener listener) {
        Call call;
        try {
            call = client.newCall(new Request.Builder().url(url).build());
        } catch (IllegalArgumentException e) {
            // a malformed url fails like any other download
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(new Error(e.toString())));
            return ++lastId;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(call, listener, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    fail(call, listener, "HTTP " + response.code());
                    return;
                }
                File dir = new File(dirPath);
                dir.mkdirs();
                File temp = new File(dir, fileName + ".temp");
                // The temp file is always written from the start; PRDownloader would resume a
                // partial one with a Range request.
                try (ResponseBody body = response.body();
                     InputStream in = body.byteStream();
                     OutputStream out = new FileOutputStream(temp)) {
                    long total = body.contentLength();
                    long current = 0;
                    long lastPost = 0;
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        current += n;
                        long now = System.currentTimeMillis();
                        // at most ten progress reports a second, plus the last one
                        if (progressListener != null && (now - lastPost >= 100 || current == total)) {
                            lastPost = now;
                            Progress progress = new Progress(current, total);
                            new Handler(Looper.getMainLooper()).post(() -> {
                                if (!call.isCanceled()) progressListener.onProgress(progress);
                            });
                        }
                    }
                } catch (IOException e) {
                    temp.delete();
                    fail(call, listener, e.toString());
                    return;
                }
                if (!temp.renameTo(new File(dir, fileName))) {
                    temp.delete();
                    fail(call, listener, "cannot rename " + temp);
                    return;
                }
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (!call.isCanceled()) listener.onDownloadComplete();
                });
            }
        });
        return ++lastId;
    }

    private static void fail(Call call, OnDownloadListener listener, String message) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!call.isCanceled()) listener.onError(new Error(message));
        });
    }
}
