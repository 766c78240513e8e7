/*
 * Adds a banner ad to an activity unless either of two preference stores reports a premium user.
 * When neither does, it starts the Google Mobile Ads SDK, creates a BANNER-sized AdView, appends
 * it to the view with id adMobView and requests an ad.
 */
package com.belmevex.janki.view;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.belmevex.janki.R;
import com.belmevex.janki.helper.PreferenceHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class GetAdmodView {
    public static void getBannerAdmod(Activity activity) {
        PreferenceHelper userPrefs =
                new PreferenceHelper(activity, "user_login");
        PreferenceHelper janki =
                new PreferenceHelper(activity, "com.belmevex.janki");
        if (!janki.isPremium() &&
                !userPrefs.isPremiumAccount()) {
            MobileAds.initialize(activity, initializationStatus -> {

            });
            // The activity layout must contain this id as a LinearLayout, or the cast below fails;
            // each call appends one more AdView.
            View adContainer = activity.findViewById(R.id.adMobView);
            AdView mAdView = new AdView(activity);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId("YOUR_AD_UNIT_ID");
            ((LinearLayout) adContainer).addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }
}
