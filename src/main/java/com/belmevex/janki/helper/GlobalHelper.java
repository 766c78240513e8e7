/*
 * Collects static helpers that keep no state between calls. Some build on one another.
 * urlDownloadDB appends nameTheoryDB to the download base. skillOfKind classifies a question kind,
 * and both checkTypeExplain and getKindLesson decide from that skill. The dialog helpers return
 * early when the activity is finishing.
 */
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

    /**
     * The permission result callback must compare against this same value to recognise the camera
     * request.
     */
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
        // "en" gives janki_en.zip and "img" gives flashcard_image.zip. A null argument throws
        // NullPointerException.
        return langOrImg.equals("img") ? "flashcard_image.zip" : "janki_" + langOrImg + ".zip";
    }

    public static String urlDownloadDB(String langOrImg) {
        // So urlDownloadDB("vi") is the download base followed by janki_vi.zip.
        return URL_DOWNLOAD + nameTheoryDB(langOrImg);
    }

    /**
     * True when the flashcard image pack has been downloaded and unzipped.
     */
    public static boolean checkExistsData(Context context, String name) {
        // The folder name is "flashcard_image" with name appended directly, with no separator.
        // Only a directory counts; a plain file of that name does not.
        File folder = new File(context.getFilesDir(), "flashcard_image" + name);
        return folder.isDirectory();
    }

    public static float convertDpToPixel(float dp, Context context) {
        // 16dp on a display with density 2.0 gives 32px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Text of a file under the app's files folder, or "" when it can't be read.
     */
    public static String readData(Context context, String path) {
        File file = new File(context.getFilesDir(), path);
        try {
            // java.nio.file.Files needs API level 26 or higher. A missing or unreadable file gives
            // "", so callers cannot tell it apart from an empty file.
            return new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public static boolean writeToData(Context context, String path, String data) {
        File file = new File(context.getFilesDir(), path);
        File parent = file.getParentFile();
        // Missing parent folders are created first, and failing to create them returns false
        // before anything is written. An existing file is overwritten, not appended to.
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
        // "media/a1.mp3" gives "a1.mp3". A string with no '/' is returned whole, because
        // lastIndexOf gives -1 and the substring starts at 0. Any query part stays in the name.
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * Grows or shrinks a view's height from one value to another over the given time.
     */
    public static void slideView(View view, int currentHeight, int newHeight, long duration) {
        // ValueAnimator steps the height between the two values, and each update writes it into
        // the view's layout params. The view must already have layout params, as it does once it
        // is attached.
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
        // Pivoting at 0.5 of its own width and height turns the view about its centre.
        // setFillAfter keeps the final angle after the 300 ms run, so the arrow stays turned.
        RotateAnimation rotate = expand ? new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                : new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        return rotate;
    }

    public static void speakText(TextToSpeech textToSpeech, String text) {
        // QUEUE_FLUSH cuts off anything still being spoken, so a new request replaces the previous
        // one. A null engine is skipped silently.
        if (textToSpeech != null)
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
    }

    public static void sendEmailFeedBack(Activity activity) {
        // ACTION_SENDTO with a mailto: uri limits the match to email apps. When none is installed,
        // the install_gmail toast is shown instead.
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
            // When no app can open the url, nothing happens and nothing is shown.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * Title of the sale notification; type 0 and 1 are the two 50% texts, 2 the 70% one.
     */
    public static String getTitleNotifyPremium(Context context, int type) {
        // type indexes the string array directly, and a value outside it throws
        // ArrayIndexOutOfBoundsException. getContentNotifyPremium uses the same index into its
        // parallel array.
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
        // Skips the dialog while the activity is finishing, so no dialog is attached to a closing
        // screen. type indexes payment_result directly.
        if (activity.isFinishing()) return;
        new AlertDialog.Builder(activity, R.style.AppTheme_AlertTheme)
                .setMessage(activity.getResources().getStringArray(R.array.payment_result)[type])
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    // ---- dictionary query checks ----

    public static boolean isAlpha(String text) {
        // Only ASCII letters and spaces pass. An empty string fails because + needs at least one
        // character, and accented letters fail unless they go through covertToString first.
        return text.matches("[a-zA-Z ]+");
    }

    /**
     * The text without Vietnamese accents, so that "Nhật" counts as latin letters.
     */
    public static String covertToString(String text) {
        // NFD splits a letter such as "ậ" into "a" plus combining marks, and \p{M} removes those
        // marks. đ and Đ do not decompose, so they are replaced by hand: "Đà" gives "Da".
        String s = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return s.replace('đ', 'd').replace('Đ', 'D');
    }

    public static boolean isNumeric(String text) {
        // At least one ASCII digit and nothing else, so a sign, a space or a decimal point fails.
        return text.matches("\\d+");
    }

    /**
     * Puts a space between the radicals so the full-text query matches each one.
     */
    public static String addCharToString(String text) {
        // "日月" gives "日 月", with no space added before the first character or after the last.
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
        // matches checks the whole string and is case-sensitive, so "N3" and " n3" fail; the text
        // is expected lower-cased and trimmed.
        return text.matches("n[1-5]");
    }

    /**
     * Lets the user switch the automatic move to the next question on or off; the choice is kept
     * under prefKey (read back with isAutoNextExcess).
     */
    public static void showDialogAutoSlide(Activity activity, PreferenceHelper preferenceHelper, boolean isFinishing, String prefKey) {
        if (isFinishing) return;
        // The current setting is read once into a one-element array, which the dialog shows as the
        // initial check. Each toggle is saved at once, without waiting for OK.
        boolean[] checked = {preferenceHelper.isAutoNextExcess(prefKey)};
        new AlertDialog.Builder(activity, R.style.AppTheme_AlertTheme)
                .setTitle(R.string.auto_slide_title)
                .setMultiChoiceItems(new String[]{activity.getString(R.string.auto_slide)}, checked,
                        (dialog, which, isChecked) -> preferenceHelper.setAutoNextExcess(isChecked, prefKey))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    // ---- JLPT tests ----

    /**
     * Skill of a question kind: 0 vocabulary (kanji and words), 1 grammar, 2 reading, 3 listening.
     */
    private static int skillOfKind(String kind) {
        // Order matters. Listening is tested first, then reading, then grammar, and anything else,
        // including null, counts as vocabulary (0). "kanji_reading" contains "read" but is kept
        // out of reading by the kanji check.
        String k = kind == null ? "" : kind.toLowerCase();
        if (k.contains("listen") || k.contains("聴") || k.contains("nghe")) return 3;
        // && binds tighter than ||, so the kanji exclusion applies only to the English "read"
        // test.
        if (k.contains("read") && !k.contains("kanji") || k.contains("読解") || k.contains("đọc hiểu")) return 2;
        if (k.contains("grammar") || k.contains("文法") || k.contains("ngữ pháp")) return 1;
        return 0;
    }

    /**
     * Which explanation aids a question kind gets: 1 word list from the question, 2 grammar
     * analysis of the question, 4 reading or listening (the explanation text is analysed and the
     * passage translated), 5 kanji reading (the answer choices are left out of the word list).
     */
    public static boolean checkTypeExplain(String kind, int type) {
        // "grammar" has skill 1, so types 1 and 2 are true and 4 is false; "listening" is true
        // only for type 4. Type 5 checks the raw kind and, unlike the skill, is case-sensitive.
        int skill = skillOfKind(kind);
        switch (type) {
            case 1:
                return skill <= 1;
            case 2:
                return skill == 1;
            case 4:
                return skill >= 2;
            case 5:
                return kind != null && (kind.contains("kanji") || kind.contains("漢字"));
            default:
                return false;
        }
    }

    /**
     * The explanation in the app language from an explainAll JSON ({"en": .., "vn": .., ...}),
     * English when that language has none, or "null" when there is none at all.
     */
    public static String getExplain(String explainAll, String language) {
        if (explainAll == null || explainAll.isEmpty()) return "null";
        try {
            org.json.JSONObject json = new org.json.JSONObject(explainAll);
            // The app language codes vi, zh-CN and zh-TW are stored under vn, cn and tw, and any
            // other code is used as the key unchanged. With language "vi" and {"en":"A","vn":""},
            // the result falls back to "A".
            String key = language.equals("vi") ? "vn" : language.equals("zh-CN") ? "cn" : language.equals("zh-TW") ? "tw" : language;
            String text = json.optString(key, "");
            if (text.isEmpty()) text = json.optString("en", "");
            // The text "null", not a null reference, is the "nothing" value, and invalid JSON
            // gives it too, so callers compare against that string.
            return text.isEmpty() ? "null" : text;
        } catch (org.json.JSONException e) {
            return "null";
        }
    }

    /**
     * The skill a question kind is scored under, as one of the strings vocabulary_2, grammar_2,
     * read_2 and listen_2.
     */
    public static String getKindLesson(Context context, String kind) {
        int[] names = {R.string.vocabulary_2, R.string.grammar_2, R.string.read_2, R.string.listen_2};
        // The array order follows the skill numbers 0 to 3, so skillOfKind indexes it directly.
        return context.getString(names[skillOfKind(kind)]);
    }

    /**
     * Display name of a question kind, such as "Kanji reading" for kanji_reading; an unknown kind
     * is shown as it is.
     */
    public static String getKind(Context context, String kind) {
        if (kind == null) return "";
        // The match is on the lower-cased kind, but the default case returns the kind in its
        // original case.
        switch (kind.toLowerCase()) {
            case "kanji_reading":
                return context.getString(R.string.jlpt_kind_kanji_reading);
            case "vocabulary":
                return context.getString(R.string.jlpt_kind_vocabulary);
            case "grammar":
                return context.getString(R.string.jlpt_kind_grammar);
            case "reading":
                return context.getString(R.string.jlpt_kind_reading);
            case "listening":
                return context.getString(R.string.jlpt_kind_listening);
            default:
                return kind;
        }
    }

    /**
     * Heading of the mondai (question group) with the given 1-based number.
     */
    public static String convertMondaiTitle(int posMondai) {
        return "問題" + posMondai + "　";
    }

    /**
     * Asks the user to log in: "Log in" reports 1 to the listener, "Cancel" reports 0.
     */
    public static void showDialogRequestLogin(Activity activity, com.belmevex.janki.listener.OnItemClickListener listener, boolean cancelable) {
        if (activity.isFinishing()) return;
        // With cancelable true, the user can close the dialog without either button, and the
        // listener is then never called.
        new AlertDialog.Builder(activity, R.style.AppTheme_AlertTheme)
                .setMessage(R.string.jlpt_request_login)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.login, (dialog, which) -> listener.onItemClick(1))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onItemClick(0))
                .show();
    }

    /**
     * Asks what is wrong with a kanji, word or sentence (type 0, 1 or 2: an index of
     * R.array.type_report_kanji) and hands the content and the typed description to the callback,
     * which sends the report.
     */
    public static void showDialogReportKanji(Activity activity, String content, int idKanji, int idUser, int type, com.belmevex.janki.listener.ReportKanjiCallback callback) {
        if (activity.isFinishing()) return;
        // Inflated with a null parent because the dialog supplies the window, so the root's layout
        // params from the XML are not applied.
        View layout = activity.getLayoutInflater().inflate(R.layout.dialog_report_kanji, null);
        ((android.widget.TextView) layout.findViewById(R.id.tvReportContent)).setText(content);
        android.widget.EditText edtReport = layout.findViewById(R.id.edtReport);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(layout).create();
        layout.findViewById(R.id.btnCancel).setOnClickListener(v -> dialog.dismiss());
        // The send button is wired by hand instead of as a dialog button, so an empty description
        // can show an error and keep the dialog open. The callback gets the trimmed text.
        layout.findViewById(R.id.btnSend).setOnClickListener(v -> {
            String description = edtReport.getText().toString().trim();
            if (description.isEmpty()) {
                edtReport.setError(activity.getString(R.string.field_report_empty));
                return;
            }
            callback.execute(idKanji, idUser, type, content, description);
            dialog.dismiss();
        });
        dialog.show();
    }
}
