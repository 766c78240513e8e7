package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Small stand-in written for this project; replaces AdMob's AdView (a banner). It is an empty view
 * that takes no space and shows nothing; loading an ad does nothing.
 */
public class AdView extends View {

    public AdView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Nothing is fetched, unlike AdMob, which loads a banner.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
