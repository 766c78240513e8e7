/*
 * Robolectric tests drive the settings page of the main screen and check the intents each tap
 * starts. The first test taps dark mode, share, rate and terms in turn, and takes one started
 * intent per tap from the queue read by AccountSupport.nextStarted. The second test switches the
 * language twice. Each time it follows the restart from the splash screen into a fresh
 * MainActivity and reads the fifth bottom-navigation title to see which language is live.
 */
package com.belmevex.janki.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belmevex.janki.R;
import com.belmevex.janki.TestData;
import com.belmevex.janki.activity.MainActivity;
import com.belmevex.janki.activity.SplashScreenActivity;
import com.belmevex.janki.fragment.main.SettingsFragment;
import com.belmevex.janki.helper.PreferenceHelper;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;


/**
 * The settings page of the main screen; dark mode, share, rate, terms and the language.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    @Test
    public void settingsPageSwitchesDarkModeAndStartsTheLinks() {
        MainActivity activity = AccountSupport.startMain();
        SettingsFragment settings = AccountSupport.find(activity, SettingsFragment.class);

        // The restart this causes leaves a MainActivity intent in the queue; it is taken off on
        // the next line so each later tap reads its own intent.
        settings.requireView().findViewById(R.id.settings_darkmode_sc).performClick();
        assertTrue(new PreferenceHelper(activity, "com.belmevex.janki").isNightMode());
        assertEquals(MainActivity.class.getName(), AccountSupport.nextStarted().getComponent().getClassName());
        // The old activity is finishing, yet its settings fragment still handles the remaining
        // taps below.
        assertTrue(activity.isFinishing());

        AccountSupport.click(settings, R.id.settings_share);
        Intent share = AccountSupport.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT, and its text carries the
        // package id.
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.belmevex.janki"));

        AccountSupport.click(settings, R.id.settings_rateapp);
        assertEquals("market://details?id=com.belmevex.janki", AccountSupport.nextStarted().getDataString());

        AccountSupport.click(settings, R.id.settings_term);
        assertEquals("https://app.example/terms.html", AccountSupport.nextStarted().getDataString());
    }

    @Test
    public void choosingVietnameseRestartsThroughTheSplashAndEnglishBringsItBack() {
        MainActivity activity = AccountSupport.startMain();
        // Item 4 is the fifth, settings item; its title shows which language the menu was built
        // with.
        assertEquals("Settings", title(activity, 4));

        activity = chooseLanguage(activity, R.id.radioButton_VN);
        assertEquals("Cài đặt", title(activity, 4));
        // The language label also shows the chosen language's own name.
        TextView language = AccountSupport.find(activity, SettingsFragment.class).requireView().findViewById(R.id.settings_language_img);
        assertEquals("Tiếng Việt", language.getText().toString());

        // Choosing English after Vietnamese must restore the English title, so the switch works
        // both ways.
        activity = chooseLanguage(activity, R.id.radioButton_EN);
        assertEquals("Settings", title(activity, 4));
    }

    /** Taps the language label, then a radio button, and follows the restart through the splash screen. */
    private static MainActivity chooseLanguage(MainActivity activity, int radioButton) {
        AccountSupport.click(AccountSupport.find(activity, SettingsFragment.class), R.id.settings_language_img);
        // The dialog is only reachable through its fragment tag. It has already been added,
        // because the click helper idled the looper.
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("dialogChooseLanguageFragment");
        dialog.requireView().findViewById(radioButton).performClick();
        // Idling runs the posted work that restarts the app, so the splash intent is queued before
        // it is read.
        ShadowLooper.idleMainLooper();
        Intent splash = AccountSupport.nextStarted();
        assertEquals(SplashScreenActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        TestData.installStudyDatabase(activity); // the study database of the new language, as the download leaves it
        // The splash is built from the very intent that was started, so any extras the language
        // change put on it reach it.
        SplashScreenActivity splashScreen = Robolectric.buildActivity(SplashScreenActivity.class, splash).setup().get();
        Intent main = Shadows.shadowOf(splashScreen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The new MainActivity is returned; callers must continue with it and drop the old,
        // finishing one.
        MainActivity next = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ShadowLooper.idleMainLooper();
        return next;
    }

    /**
     * Reads a bottom-navigation title by its menu index.
     */
    private static String title(MainActivity activity, int item) {
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        return navigation.getMenu().getItem(item).getTitle().toString();
    }
}
