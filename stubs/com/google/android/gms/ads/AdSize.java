package com.google.android.gms.ads;

/**
 * Small stand-in written for this project; replaces AdMob's AdSize. Only the banner size exists,
 * and nothing reads it.
 */
public class AdSize {

    /**
     * Carries no width or height, unlike AdMob's AdSize.
     */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
