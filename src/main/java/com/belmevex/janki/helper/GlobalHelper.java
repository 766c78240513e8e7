package com.belmevex.janki.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.belmevex.janki.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;

/**
 * Static helpers shared by the screens: download names and urls, files under the app's data
 * folder, unit conversion, small dialogs and intents, and the dictionary query checks.
 */
public class GlobalHelper {

    public static final int PERMISSIONS_CAMERA_REQUEST_CODE = 100;
    public static final String positionLanguageTranslateTextFrom = "position_language_translate_text_from";
    public static final String positionLanguageTranslateTextTo = "position_language_translate_text_to";

    /**
     * Prefix of the new-form JLPT test content; the test id is appended.
     */
    public static final String MYTEST_JLPT_CONTENT_QUESTION = "https://jlpt.app.example/api/test-new/";

    private static final String URL_DOWNLOAD = "https://media-host.example/janki/data/";

    /**
     * Zip name of the study database of a language ("en", "vi") or of the flashcard images ("img").
     */
    public static String nameTheoryDB(String langOrImg) {
        return langOrImg.equals("img") ? "flashcard_image.zip" : "janki_" + langOrImg + ".zip";
    }

    public static String urlDownloadDB(String langOrImg) {
        return URL_DOWNLOAD + nameTheoryDB(langOrImg);
    }

    /**
     * True when the flashcard image pack has been downloaded and unzipped.
     */
    public static boolean checkExistsData(Context context, String name) {
        File folder = new File(context.getFilesDir(), "flashcard_image" + name);
        return folder.isDirectory();
    }

    public static float convertDpToPixel(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Text of a file under the app's files folder, or "" when it can't be read.
     */
    public static String readData(Context context, String path) {
        File file = new File(context.getFilesDir(), path);
        try {
            return new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public static boolean writeToData(Context context, String path, String data) {
        File file = new File(context.getFilesDir(), path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) return false;
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static String getStringFromAsset(Context context, String filePath) throws IOException {
        return StringHelper.getStringFromAsset(context, filePath);
    }

    /**
     * Last path segment of a url, used as the local file name of a downloaded media file.
     */
    public static String convertName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * Grows or shrinks a view's height from one value to another over the given time.
     */
    public static void slideView(View view, int currentHeight, int newHeight, long duration) {
        android.animation.ValueAnimator animator = android.animation.ValueAnimator.ofInt(currentHeight, newHeight).setDuration(duration);
        animator.addUpdateListener(animation -> {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = (int) animation.getAnimatedValue();
            view.setLayoutParams(params);
        });
        animator.start();
    }

    /**
     * Turns an expand arrow up (expand) or back down.
     */
    public static Animation animate(Context context, boolean expand) {
        RotateAnimation rotate = expand ? new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                : new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        return rotate;
    }

    public static void speakText(TextToSpeech textToSpeech, String text) {
        if (textToSpeech != null)
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
    }

    public static void sendEmailFeedBack(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{activity.getString(R.string.email_feedback)});
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " - Feedback");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, activity.getString(R.string.install_gmail), Toast.LENGTH_SHORT).show();
        }
    }

    public static void visit(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * Title of the sale notification; type 0 and 1 are the two 50% texts, 2 the 70% one.
     */
    public static String getTitleNotifyPremium(Context context, int type) {
        return context.getResources().getStringArray(R.array.title_notify_premium)[type];
    }

    public static String getContentNotifyPremium(Context context, int type) {
        return context.getResources().getStringArray(R.array.content_notify_premium)[type];
    }

    /**
     * Result of a purchase or restore: 0 billing unavailable, 1 purchased, 2 nothing to restore,
     * 3 restored.
     */
    public static void showDialogPaymentResult(Activity activity, int type) {
        if (activity.isFinishing()) return;
        new AlertDialog.Builder(activity, R.style.AppTheme_AlertTheme)
                .setMessage(activity.getResources().getStringArray(R.array.payment_result)[type])
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    // ---- dictionary query checks ----

    public static boolean isAlpha(String text) {
        return text.matches("[a-zA-Z ]+");
    }

    /**
     * The text without Vietnamese accents, so that "Nhật" counts as latin letters.
     */
    public static String covertToString(String text) {
        String s = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return s.replace('đ', 'd').replace('Đ', 'D');
    }

    public static boolean isNumeric(String text) {
        return text.matches("\\d+");
    }

    /**
     * Puts a space between the radicals so the full-text query matches each one.
     */
    public static String addCharToString(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (i > 0) sb.append(' ');
            sb.append(text.charAt(i));
        }
        return sb.toString();
    }

    /**
     * A JLPT level keyword, "n1" to "n5".
     */
    public static boolean isValid(String text) {
        return text.matches("n[1-5]");
    }
}
