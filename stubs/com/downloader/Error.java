package com.downloader;

/**
 * Small stand-in written for this project; replaces PRDownloader's Error (it shadows
 * java.lang.Error inside this package). Carries only a text for logs.
 */
public class Error {

    /**
     * Holds only a message; the library's Error also reports whether it was a server error or a
     * connection error.
     */
    private final String message;

    public Error(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
