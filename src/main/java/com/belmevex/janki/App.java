/*
 * Process-wide setup and shared state. Before any activity exists, the base context gets the saved
 * locale, DBFlow is initialised and the Mobile Ads SDK is started with an empty completion
 * listener. A lifecycle callback keeps a list of every activity that has been created and not yet
 * destroyed, and isActivityInStack searches that list. loadAds and showAds share the single
 * interstitialAd field and the lastAdShown timestamp. loadAds fills the field asynchronously, and
 * showAds uses the ad and then clears the field. Each loaded ad is therefore shown at most once,
 * and another loadAds call is needed before the next one.
 */
package com.belmevex.janki;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.belmevex.janki.helper.PreferenceHelper;
import com.belmevex.janki.listener.VoidCallback;
import com.belmevex.janki.multi_language.LocaleManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: opens the DBFlow databases, applies the saved language, starts the ads SDK,
 * keeps the interstitial for free users and tracks which activities are alive.
 */
public class App extends Application {

    /**
     * Kept in creation order and changed only from the lifecycle callbacks, which Android runs on
     * the main thread.
     */
    private final List<Activity> activities = new ArrayList<>();
    /**
     * Null until a load succeeds. It becomes null again after a failed load or after showAds shows
     * the ad.
     */
    private InterstitialAd interstitialAd;
    /**
     * Wall-clock milliseconds of the last show. It starts at 0, so the first loaded ad always
     * passes the interval check.
     */
    private long lastAdShown;
    private static App instance;

    /**
     * The running application, for helpers that have no context of their own (MiniKanjiHelper).
     */
    public static App getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The locale must wrap the base context here, before onCreate, so that resources resolved
        // by the application already use the saved language.
        super.attachBaseContext(LocaleManager.setLocale(base));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so getInstance returns this object once onCreate has started
        // and null before that.
        instance = this;
        FlowManager.init(this);
        MobileAds.initialize(this, status -> {
        });
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }
        });
    }

    /**
     * The live activity of the given class, or null when none is in the stack.
     */
    public <T extends Activity> T isActivityInStack(Class<T> cls) {
        // Returns the first match in creation order, so with two live instances of the class the
        // older one wins. Subclasses of cls also match.
        for (Activity activity : activities) {
            if (cls.isInstance(activity)) return cls.cast(activity);
        }
        return null;
    }

    /**
     * Loads an interstitial for a free user whose ads are switched on.
     */
    public void loadAds(Activity activity) {
        PreferenceHelper prefAdmod = new PreferenceHelper(activity, "id_admod");
        PreferenceHelper preferenceHelper = new PreferenceHelper(activity, "com.belmevex.janki");
        PreferenceHelper prefUser = new PreferenceHelper(activity, "user_login");
        // Any one of these checks skips loading: a premium flag in either store, ads switched off,
        // or no interstitial id stored.
        if (preferenceHelper.isPremiumUser() || prefUser.isPremiumAccount() || !prefAdmod.isShowAdmod()
                || prefAdmod.getIdInterstitialAd() == null) return;
        InterstitialAd.load(activity, prefAdmod.getIdInterstitialAd(), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // Each callback overwrites the field, so a failed load also discards any
                        // earlier ad.
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        interstitialAd = null;
                    }
                });
    }

    /**
     * Shows the loaded interstitial at most once per interval, then runs the callback; without an
     * ad the callback runs at once.
     */
    public void showAds(Activity activity, PreferenceHelper preferenceHelper, VoidCallback callback) {
        PreferenceHelper prefAdmod = new PreferenceHelper(activity, "id_admod");
        // Example: with an interval of 60000 and the last show at time t, a call at t+30000 only
        // runs the callback, and the ad stays loaded for a call at t+60000 or later. Only the
        // preferenceHelper passed in is checked for premium here; prefUser is not.
        if (interstitialAd != null && !preferenceHelper.isPremiumUser()
                && System.currentTimeMillis() - lastAdShown >= prefAdmod.getIntervalAdsInter()) {
            lastAdShown = System.currentTimeMillis();
            interstitialAd.show(activity);
            // Cleared after one show, so the next show needs another loadAds.
            interstitialAd = null;
        }
        // Runs in every case, right after show is called. The code does not wait for the ad to be
        // dismissed.
        callback.execute();
    }
}
