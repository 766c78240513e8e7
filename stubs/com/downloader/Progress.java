package com.downloader;

/**
 * Small stand-in written for this project; replaces PRDownloader's Progress: bytes written so far
 * and the total size (-1 when the server does not send a length).
 */
public class Progress {

    public long currentBytes;
    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
