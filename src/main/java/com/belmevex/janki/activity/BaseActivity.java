/*
 * Every subclass depends on this onCreate having run first. The three preference stores and the
 * analytics instance are only set here, so the helpers below hit a null field if called earlier.
 * The theme is picked from the night-mode preference before super.onCreate, which is when the
 * activity's views are set up.
 */
package com.belmevex.janki.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.belmevex.janki.R;
import com.belmevex.janki.helper.PreferenceHelper;
import com.belmevex.janki.multi_language.LocaleManager;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Base for the app's activities: applies the saved language and theme, opens the shared
 * preference stores and offers analytics helpers. The activity twin of BaseFragment.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Set by fragments just before they start an activity.
     */
    public static boolean isStartActivityFromFragment = false;

    public PreferenceHelper preferenceHelper, prefUser, prefAdmod;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleManager.setLocale(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before setTheme, because isNightMode reads preferenceHelper.
        preferenceHelper = new PreferenceHelper(this, "com.belmevex.janki");
        prefUser = new PreferenceHelper(this, "user_login");
        prefAdmod = new PreferenceHelper(this, "id_admod");
        setTheme(isNightMode() ? R.style.AppThemeDark : R.style.AppThemeLight);
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    public void trackerScreen(String name) {
        mFirebaseAnalytics.setCurrentScreen(this, name, null);
    }

    public void trackerEvent(String event, String name) {
        Bundle params = new Bundle();
        // The event name also serves as the parameter key, so each event carries one parameter
        // named after itself.
        params.putString(event, name);
        mFirebaseAnalytics.logEvent(event, params);
    }

    public boolean isNightMode() {
        return preferenceHelper.isNightMode();
    }

    public boolean isVietNamese() {
        // True only when the stored language tag is exactly vi.
        return LocaleManager.getLanguagePref(this).equals("vi");
    }
}
