package com.belmevex.janki.exam;

import static com.belmevex.janki.exam.JlptSupport.nextStarted;
import static com.belmevex.janki.exam.JlptSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.activity.LoginAndRegisterActivity;
import com.belmevex.janki.activity.exam.JLPTSelectActivity;
import com.belmevex.janki.fragment.main.ExamFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * J22: the exam page lists the levels N5 to N1; a level opens only for a logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class JlptLevelsTest {

    /**
     * ExamFragment as MainActivity shows it (page 2), in a plain host activity.
     */
    private static AppCompatActivity showExamPage() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ExamFragment.newInstance(position -> {
                })).commitNow();
        RecyclerView levels = host.findViewById(R.id.rv_exam);
        waitFor(() -> levels.getChildCount() == 5, "the five levels");
        return host;
    }

    private static void openLevel(AppCompatActivity host, int position) {
        RecyclerView levels = host.findViewById(R.id.rv_exam);
        levels.getChildAt(position).findViewById(R.id.item_card).performClick();
        JlptSupport.idle(300);
    }

    @Test
    public void examPageListsN5ToN1AndOpensALevelWhenLoggedIn() throws Exception {
        JlptSupport.logIn(RuntimeEnvironment.getApplication());
        AppCompatActivity host = showExamPage();
        RecyclerView levels = host.findViewById(R.id.rv_exam);
        for (int i = 0; i < 5; i++)
            assertEquals("JLPT N" + (5 - i), ((TextView) levels.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());

        openLevel(host, 0);
        Intent intent = nextStarted(host);
        assertEquals(JLPTSelectActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(5, intent.getIntExtra("LEVEL", 0));
    }

    @Test
    public void notLoggedInOpeningALevelAsksToLogIn() {
        AppCompatActivity host = showExamPage();
        openLevel(host, 0);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JlptSupport.idle(100);
        Intent intent = nextStarted(host);
        assertEquals(LoginAndRegisterActivity.class.getName(), intent.getComponent().getClassName());
    }
}
