/*
 * Robolectric tests of the app's start and of MainActivity's shell. The first test follows the
 * launcher path through StartApp. The rest open MainActivity directly with openMain, which
 * installs the study database and sets the intro flag. They then check page switching by the
 * bottom navigation, the premium sale badge filled from a server answer, and the two-press exit.
 */
package com.belmevex.janki.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.belmevex.janki.R;
import com.belmevex.janki.StartApp;
import com.belmevex.janki.TestData;
import com.belmevex.janki.helper.PreferenceHelper;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start and the main shell: launcher to main screen, the five pages, the sale
 * badge from the server's offer, double back.
 */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    @Test
    public void launcherDownloadsTheStudyDatabaseAndReachesMainThroughTheIntro() {
        MainActivity main = StartApp.reachMain();
        // After the path through the intro, the intro flag is set and the JLPT level is 5.
        assertTrue(new PreferenceHelper(main, "com.belmevex.janki").isOpenAppIntro());
        assertEquals(5, new PreferenceHelper(main, "com.belmevex.janki").getLevelJLPT());
    }

    private MainActivity openMain() {
        TestData.installStudyDatabase(RuntimeEnvironment.getApplication());
        // The intro flag is set here to match the state the launcher path leaves, as the first
        // test shows.
        new PreferenceHelper(RuntimeEnvironment.getApplication(), "com.belmevex.janki").setOpenAppIntro(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void bottomNavigationSwitchesBetweenTheFivePages() {
        MainActivity main = openMain();
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        ViewPager pager = main.findViewById(R.id.frame_container);
        // Item order matches pager order: the item at index i selects page i and is the i-th menu
        // entry.
        int[] items = {R.id.navigation_exerciese, R.id.navigation_dictionary, R.id.navigation_vocabulary,
                R.id.navigation_premium, R.id.navigation_settings};
        // Walks from the last item to the first, so each click moves the pager to a page different
        // from the one before.
        for (int page = items.length - 1; page >= 0; page--) {
            navigation.findViewById(items[page]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, pager.getCurrentItem());
            assertTrue(navigation.getMenu().getItem(page).isChecked());
        }
    }

    @Test
    public void saleOfferFromTheServerFillsThePremiumBadge() throws InterruptedException {
        MainActivity main = openMain();
        TextView badge = main.findViewById(R.id.notifications_badge);
        // Polls up to 200 times with 50 ms sleeps, idling the looper each time, until the server's
        // offer has made the badge square visible.
        for (int i = 0; i < 200 && main.findViewById(R.id.square).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.square).getVisibility());
        assertEquals("50%", badge.getText().toString());
        // The same offer is kept in preferences, and its stored text contains sale_android.
        assertTrue(new PreferenceHelper(main, "com.belmevex.janki").getSaleOff().contains("sale_android"));
    }

    @Test
    public void backTwiceLeavesTheApp() {
        MainActivity main = openMain();
        // The first press only warns with the back_again toast and leaves the activity running.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.back_again), ShadowToast.getTextOfLatestToast());
        // The next press finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
