/*
 * Robolectric tests of the exam page inside MainActivity. showExamPage opens the main screen with
 * the study database and intro flag in place, switches to the exam page and waits until its
 * RecyclerView shows five level rows. The tests then read the rows, tap one and check what that
 * starts. Whether a login dialog or the level screen follows depends on JlptSupport.logIn having
 * been called first.
 */
package com.belmevex.janki.exam;

import static com.belmevex.janki.exam.JlptSupport.nextStarted;
import static com.belmevex.janki.exam.JlptSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.TestData;
import com.belmevex.janki.activity.LoginAndRegisterActivity;
import com.belmevex.janki.activity.MainActivity;
import com.belmevex.janki.activity.exam.JLPTSelectActivity;
import com.belmevex.janki.fragment.main.ExamFragment;
import com.belmevex.janki.helper.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The exam page lists the levels N5 to N1 with N1's count of new tests; a level opens only
 * for a logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class JlptLevelsTest {

    /**
     * The main screen, on its exam page (the third item of the bottom navigation).
     */
    private static MainActivity showExamPage() {
        TestData.installStudyDatabase(RuntimeEnvironment.getApplication());
        new PreferenceHelper(RuntimeEnvironment.getApplication(), "com.belmevex.janki").setOpenAppIntro(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_vocabulary).performClick();
        RecyclerView levels = levels(main);
        // The 2000 dp tall screen set on the class lets all five rows be laid out at once.
        // RecyclerView only creates children for rows on screen, so getChildCount can reach 5.
        waitFor(() -> levels.getChildCount() == 5, "the five levels");
        return main;
    }

    private static RecyclerView levels(MainActivity main) {
        return JlptSupport.find(main, ExamFragment.class).requireView().findViewById(R.id.rv_exam);
    }

    private static String newTests(RecyclerView levels, int position) {
        // Row position i holds level N(5 - i), so position 0 is N5 and position 4 is N1.
        return ((TextView) levels.getChildAt(position).findViewById(R.id.tv_new_number)).getText().toString();
    }

    private static void openLevel(MainActivity main, int position) {
        levels(main).getChildAt(position).findViewById(R.id.item_card).performClick();
        // Gives the card's click 300 ms of main-looper time before the caller looks for the
        // started activity or dialog.
        JlptSupport.idle(300);
    }

    @Test
    public void examPageListsN5ToN1AndOpensALevelWhenLoggedIn() throws Exception {
        JlptSupport.logIn(RuntimeEnvironment.getApplication());
        MainActivity host = showExamPage();
        RecyclerView levels = levels(host);
        for (int i = 0; i < 5; i++)
            assertEquals("JLPT N" + (5 - i), ((TextView) levels.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        // The local server's N1 list holds two new-form tests; no other level asks for its count.
        waitFor(() -> newTests(levels, 4).length() > 0, "the N1 badge");
        assertEquals("2 new tests", newTests(levels, 4));
        assertEquals("", newTests(levels, 0));

        openLevel(host, 0);
        Intent intent = nextStarted(host);
        assertEquals(JLPTSelectActivity.class.getName(), intent.getComponent().getClassName());
        // The level's number travels as the LEVEL extra: position 0 sends 5.
        assertEquals(5, intent.getIntExtra("LEVEL", 0));
    }

    @Test
    public void notLoggedInOpeningALevelAsksToLogIn() {
        // No logIn call here, so the tap is answered by a dialog instead of the level screen.
        MainActivity host = showExamPage();
        openLevel(host, 0);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button leads to LoginAndRegisterActivity once 100 ms of looper time has
        // run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JlptSupport.idle(100);
        Intent intent = nextStarted(host);
        assertEquals(LoginAndRegisterActivity.class.getName(), intent.getComponent().getClassName());
    }
}
