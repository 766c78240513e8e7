package com.google.android.gms.ads;

/**
 * Small stand-in written for this project; replaces AdMob's LoadAdError: the reason an ad did not
 * load (here always: there is no ad service).
 */
public class LoadAdError {

    /**
     * No code or domain, unlike AdMob's.
     */
    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
