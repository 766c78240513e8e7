package com.belmevex.janki.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;


/**
 * J33: the settings page of the main screen; dark mode, share, rate, terms and the language.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    @Test
    public void settingsPageSwitchesDarkModeAndStartsTheLinks() {
        MainActivity activity = startMain();
        SettingsFragment settings = find(activity, SettingsFragment.class);

        settings.requireView().findViewById(R.id.settings_darkmode_sc).performClick();
        assertTrue(new PreferenceHelper(activity, "com.belmevex.janki").isNightMode());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        click(settings, R.id.settings_share);
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.belmevex.janki"));

        click(settings, R.id.settings_rateapp);
        assertEquals("market://details?id=com.belmevex.janki", nextStarted().getDataString());

        click(settings, R.id.settings_term);
        assertEquals("https://app.example/terms.html", nextStarted().getDataString());
    }

    @Test
    public void choosingVietnameseRestartsThroughTheSplashAndEnglishBringsItBack() {
        MainActivity activity = startMain();
        assertEquals("Settings", title(activity, 4));

        activity = chooseLanguage(activity, R.id.radioButton_VN);
        assertEquals("Cài đặt", title(activity, 4));
        TextView language = find(activity, SettingsFragment.class).requireView().findViewById(R.id.settings_language_img);
        assertEquals("Tiếng Việt", language.getText().toString());

        activity = chooseLanguage(activity, R.id.radioButton_EN);
        assertEquals("Settings", title(activity, 4));
    }

    /** Taps the language label, then a radio button, and follows the restart through the splash screen. */
    private static MainActivity chooseLanguage(MainActivity activity, int radioButton) {
        click(find(activity, SettingsFragment.class), R.id.settings_language_img);
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("dialogChooseLanguageFragment");
        dialog.requireView().findViewById(radioButton).performClick();
        ShadowLooper.idleMainLooper();
        Intent splash = nextStarted();
        assertEquals(SplashScreenActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        TestData.installStudyDatabase(activity); // the study database of the new language, as the download leaves it
        SplashScreenActivity splashScreen = Robolectric.buildActivity(SplashScreenActivity.class, splash).setup().get();
        Intent main = Shadows.shadowOf(splashScreen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return settle(Robolectric.buildActivity(MainActivity.class, main).setup().get());
    }

    static MainActivity startMain() {
        TestData.installStudyDatabase(RuntimeEnvironment.getApplication());
        return settle(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    static <T extends FragmentActivity> T settle(T activity) {
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static <T extends Fragment> T find(FragmentActivity activity, Class<T> cls) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (cls.isInstance(fragment)) return cls.cast(fragment);
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Clicks go through a 200 ms press animation before they act. */
    static void click(Fragment fragment, int id) {
        fragment.requireView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    private static String title(MainActivity activity, int item) {
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        return navigation.getMenu().getItem(item).getTitle().toString();
    }
}
