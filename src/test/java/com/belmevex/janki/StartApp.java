/*
 * Launches SplashScreenActivity and keeps building whatever activity the current one starts, until
 * a MainActivity is reached. When a screen starts nothing, stepThrough performs the taps a user
 * would make there. start() then lays the main window out at 1080x1920, prints every visible,
 * on-screen, non-empty text depth-first, and writes a PNG of the same size. reachMain is public so
 * other tests can reuse the path to the main screen.
 */
package com.belmevex.janki;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belmevex.janki.activity.MainActivity;
import com.belmevex.janki.activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/**
 * The start command (README): launches SplashScreenActivity the way the launcher does, follows the
 * activities it starts until MainActivity shows, prints the visible texts and saves a screenshot.
 * Its name keeps it out of the normal test run; run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The whole chain of screens, including the download, runs before anything is measured.
        MainActivity main = reachMain();
        View root = main.getWindow().getDecorView();
        // Explicit measure and layout give the views real sizes. printTexts needs them for its
        // on-screen check, and the draw needs them too.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("Screen of " + main.getClass().getSimpleName() + ":");
        printTexts((ViewGroup) root, root);
        // The bitmap has the same size as the layout, so the whole window fits with nothing
        // cropped.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative, so the file lands under target in the working directory of the
        // test run.
        File png = new File("target/start-main.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Splash, then the study database download, then the first-run intro, then the main screen.
     */
    public static MainActivity reachMain() {
        Activity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // At most 20 transitions are allowed. A screen that keeps returning to itself fails with
        // its name instead of looping forever.
        for (int step = 0; !(activity instanceof MainActivity); step++) {
            if (step == 20) throw new IllegalStateException("stuck on " + activity.getClass().getSimpleName());
            // getNextStartedActivity consumes the recorded intent, so each started activity is
            // followed exactly once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                // stepThrough returns the same activity after its taps. The next pass then picks
                // up whatever those taps started.
                activity = stepThrough(activity);
                continue;
            }
            // The next activity is built from the intent's component class name, with the intent
            // itself passed so its extras arrive.
            activity = (Activity) Robolectric.buildActivity(classOf(next), next).setup().get();
        }
        return (MainActivity) activity;
    }

    /**
     * What a user taps on a screen that waits for them: download then continue, and the intro pages.
     */
    private static Activity stepThrough(Activity activity) {
        String name = activity.getClass().getSimpleName();
        // Screens and view ids are matched by name strings, and ids are resolved at run time
        // through id().
        if (name.equals("DownLoadActivity")) {
            click(activity, "btn_download");
            // The download either starts the next screen or shows the download button again. That
            // second case gets exactly one more click.
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null
                    || activity.findViewById(id(activity, "btn_download")).getVisibility() == View.VISIBLE);
            // peek, unlike get, leaves the intent in place for reachMain to consume.
            if (shadowOf(activity).peekNextStartedActivity() == null) click(activity, "btn_download");
        } else if (name.equals("IntroActivity")) {
            // The intro taps: next, the n5 choice, next, then no.
            for (String button : new String[]{"btnNext", "n5", "btnNext", "btnNo"}) click(activity, button);
        } else {
            // Any other screen that starts nothing is treated as stuck.
            throw new IllegalStateException(name + " started nothing");
        }
        idle();
        return activity;
    }

    private static void click(Activity activity, String idName) {
        // Idling before the lookup lets pending layout or fragment work create the view. Idling
        // after lets the click's posted work run.
        idle();
        View view = activity.findViewById(id(activity, idName));
        view.performClick();
        idle();
    }

    private static int id(Activity activity, String name) {
        // getIdentifier returns 0 for an unknown name. findViewById then yields null and the click
        // throws.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private static void waitFor(BooleanSupplier done) {
        // Waits up to 60 s. Unlike a failing wait, it returns silently on timeout, and the caller
        // checks the state itself.
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static void idle() {
        // Advances the paused main looper's clock by 500 ms, running every task due in that
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Loads the class named by the intent's component; an intent without a component would
            // throw here.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void printTexts(ViewGroup root, View view) {
        // A view that is not VISIBLE hides its whole subtree, so nothing below it is printed.
        if (view.getVisibility() != View.VISIBLE) return;
        android.graphics.Rect place = new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight());
        // The view's bounds are converted into root coordinates. The root itself already starts at
        // 0,0.
        if (view != root) root.offsetDescendantRectToMyCoords(view, place);
        // Views lying fully outside the 1080x1920 window are skipped along with their children.
        if (!place.intersect(0, 0, root.getWidth(), root.getHeight())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(root, ((ViewGroup) view).getChildAt(i));
    }
}
