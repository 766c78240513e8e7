package com.google.android.gms.ads;

/**
 * Small stand-in written for this project; replaces AdMob's AdRequest and its Builder: an empty
 * request, since no ad is ever fetched.
 */
public class AdRequest {

    private AdRequest() {
    }

    /** Builds an empty request. */
    public static class Builder {

        /**
         * Takes no extras, unlike AdMob's builder.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
