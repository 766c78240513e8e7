package com.google.android.gms.ads.initialization;

/**
 * Small stand-in written for this project; replaces AdMob's OnInitializationCompleteListener.
 */
public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus initializationStatus);
}
