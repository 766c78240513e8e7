package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

/**
 * Small stand-in written for this project; replaces AdMob's InterstitialAd (a full-screen ad).
 * There is no ad service here, so load() reports onAdFailedToLoad at once and no instance is ever
 * made.
 */
public abstract class InterstitialAd {

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        // Fails at once on the caller's thread; AdMob reports asynchronously.
        callback.onAdFailedToLoad(new LoadAdError("no ad service"));
    }

    public abstract void show(Activity activity);
}
