/*
 * Shared helpers start MainActivity over an installed study database, look up its fragments, tap
 * views, take started intents and poll for background results. Every helper drives Robolectric's
 * main looper by hand. Callers see the effects of a tap or a posted callback only after one of
 * these helpers has idled it.
 */
package com.belmevex.janki.account;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belmevex.janki.TestData;
import com.belmevex.janki.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Steps the account tests share: the main screen with its study database, its pages, taps that
 * wait for the press animation, and waiting for a server answer.
 */
final class AccountSupport {

    /**
     * Installs the study database into the application before building the activity, since setup()
     * runs onCreate through onResume at once.
     */
    static ActivityController<MainActivity> startMainController() {
        TestData.installStudyDatabase(RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs what the activity posted while starting, so its pages exist before the caller looks
        // for them.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    static MainActivity startMain() {
        return startMainController().get();
    }

    /**
     * Returns the first fragment of the given class among the activity's top-level fragments, in
     * the fragment manager's order; child fragments are not searched.
     */
    static <T extends Fragment> T find(FragmentActivity activity, Class<T> cls) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (cls.isInstance(fragment)) return cls.cast(fragment);
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Taps go through a 200 ms press animation before they act. */
    static void click(Fragment fragment, int id) {
        fragment.requireView().findViewById(id).performClick();
        // 300 ms of looper time covers the 200 ms animation with room to spare.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    /**
     * Takes the oldest intent started through the application. Each call consumes one, so calls
     * follow the order the activities were started, and null comes back when none is left.
     */
    static Intent nextStarted() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper until the answer of a background request has been handled. */
    static void waitFor(BooleanSupplier done) {
        // At most 200 rounds of 50 ms, about ten seconds. Each round runs the posted callbacks,
        // then sleeps so background threads can deliver.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more after the loop, so a timeout fails here with a message instead of
        // letting the test go on with half-loaded state.
        assertTrue("timed out", done.getAsBoolean());
    }
}
