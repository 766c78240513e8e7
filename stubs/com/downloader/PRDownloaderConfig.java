package com.downloader;

/**
 * Small stand-in written for this project; replaces PRDownloader's PRDownloaderConfig: the
 * connect and read timeouts, in milliseconds.
 */
public class PRDownloaderConfig {

    private final int readTimeout;
    private final int connectTimeout;

    private PRDownloaderConfig(Builder builder) {
        this.readTimeout = builder.readTimeout;
        this.connectTimeout = builder.connectTimeout;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    /** Builds a config; both timeouts default to 20 seconds. */
    public static class Builder {
        private int readTimeout = 20_000;
        private int connectTimeout = 20_000;

        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        /**
         * Only timeouts exist here; the library's builder also sets the user agent, the HTTP
         * client and database use.
         */
        public PRDownloaderConfig build() {
            return new PRDownloaderConfig(this);
        }
    }
}
