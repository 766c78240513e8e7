package com.belmevex.janki.exam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.activity.exam.JLPTSelectActivity;
import com.belmevex.janki.helper.PreferenceHelper;
import com.belmevex.janki.model.UserProfile;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shared steps of the JLPT tests: a real sign-in at the local server, waiting for the app's
 * background work, and finding fragments and rows.
 */
final class JlptSupport {

    private JlptSupport() {
    }

    /**
     * Registers a new user at the local server, signs in and keeps the profile the way
     * LoginAndRegisterAdapter.postDataLogin does.
     */
    static void logIn(Context context) throws Exception {
        String email = "jlpt" + System.nanoTime() + "@mail.example";
        post("https://api.example/userapi/Users/register", new FormBody.Builder()
                .add("name", "Hana").add("email", email).add("password", "secret12").build());
        UserProfile profile = new Gson().fromJson(post("https://api.example/userapi/Users/signin", new FormBody.Builder()
                .add("email", email).add("password", "secret12").build()), UserProfile.class);
        PreferenceHelper prefUser = new PreferenceHelper(context, "user_login");
        prefUser.setUserID(profile.getUser().getId());
        prefUser.setUserEmail(profile.getUser().getEmail());
        prefUser.setUserName(profile.getUser().getName());
        prefUser.setUserAvatar(profile.getUser().getAvatar());
        prefUser.setLogin(true);
        prefUser.setPremiumAccount(profile.getUser().getIsPremium());
        prefUser.setUserToken(profile.getUser().getAccessToken());
    }

    private static String post(String url, FormBody body) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            return response.body().string();
        }
    }

    /**
     * The tests' audio comes from the local server; the player only needs to know a duration, and
     * a call in the wrong state reports an error as a device does, instead of failing the test.
     */
    static void allowMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
    }

    static JLPTSelectActivity openLevel(int level) {
        return openLevelController(level).get();
    }

    static ActivityController<JLPTSelectActivity> openLevelController(int level) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JLPTSelectActivity.class).putExtra("LEVEL", level);
        ActivityController<JLPTSelectActivity> controller = Robolectric.buildActivity(JLPTSelectActivity.class, intent).setup();
        RecyclerView tests = controller.get().findViewById(R.id.rv_test);
        waitFor(() -> tests.getAdapter() != null && tests.getChildCount() > 0, "the test list");
        return controller;
    }

    /**
     * Turns the screen to landscape: the configuration the activity was started with, turned, as a
     * device sends it on rotation.
     */
    static void turn(ActivityController<? extends Activity> controller) {
        Configuration portrait = ReflectionHelpers.getField(controller.get(), "mCurrentConfig");
        Configuration turned = new Configuration(portrait);
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        turned.screenWidthDp = portrait.screenHeightDp;
        turned.screenHeightDp = portrait.screenWidthDp;
        controller.configurationChange(turned);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper until done holds (background work of the app ends on it).
     */
    static void waitFor(BooleanSupplier done, String what) {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            idle(100);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * A click that goes through the app's 200 ms press animation.
     */
    static void click(View view) {
        view.performClick();
        idle(400);
    }

    static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        List<T> found = findAll(activity.getSupportFragmentManager(), type);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Every visible-or-not fragment of a type, searched through the child fragment managers.
     */
    static <T extends Fragment> List<T> findAll(FragmentManager manager, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) found.add(type.cast(fragment));
            if (fragment.isAdded()) found.addAll(findAll(fragment.getChildFragmentManager(), type));
        }
        return found;
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
