package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Small stand-in written for this project; replaces AdMob's MobileAds. There is no ad service
 * here: initializing only reports completion at once.
 */
public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Called at once on the caller's thread; AdMob reports later.
        listener.onInitializationComplete(new InitializationStatus());
    }
}
