/*
 * Opens FlashCardActivity for level 5, lesson 1 on the installed study database and works through
 * the card stack with the Known and Again buttons. Each click swipes the top card, and idling the
 * main looper lets the swipe finish before the next card is read. After the last card, the test
 * checks the finish panel, the saved card states and a first-open flag. Study again must then
 * reload only the card marked Again.
 */
package com.belmevex.janki.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belmevex.janki.R;
import com.belmevex.janki.TestData;
import com.belmevex.janki.activity.practice.FlashCardActivity;
import com.belmevex.janki.database.SaveFlashCardDB;
import com.belmevex.janki.helper.PreferenceHelper;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;
import com.yuyakaido.android.cardstackview.CardStackView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The flashcards of N5 lesson 1 show its four kanji one after the other; swiping records
 * each card and, after the last, the lesson's flashcard step; the cards not known come back.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeFlashCardTest {

    /**
     * Reads the back-side meaning of the card at the manager's top position, which moves forward
     * one card per swipe. findViewByPosition gives null for a card that is not laid out.
     */
    private static String topMeaning(CardStackView stack) {
        CardStackLayoutManager manager = (CardStackLayoutManager) stack.getLayoutManager();
        View card = manager.findViewByPosition(manager.getTopPosition());
        return ((TextView) card.findViewById(R.id.item_words_mean_back)).getText().toString();
    }

    @Test
    public void cardsShowTheLessonKanjiAndSwipingRecordsTheProgress() {
        Context context = RuntimeEnvironment.getApplication();
        TestData.installStudyDatabase(context);
        // The level and lesson number are passed as Strings, not ints.
        Intent intent = new Intent(context, FlashCardActivity.class)
                .putExtra("level", "5").putExtra("count", "1").putExtra("title", "Lesson 1");
        FlashCardActivity activity = Robolectric.buildActivity(FlashCardActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CardStackView stack = activity.findViewById(R.id.card_stack_view);
        assertEquals(4, stack.getAdapter().getItemCount());

        for (String meaning : new String[]{"one", "two", "three"}) {
            assertEquals(meaning, topMeaning(stack));
            activity.findViewById(R.id.tvKnown).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("ten", topMeaning(stack));
        activity.findViewById(R.id.tvAgain).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_finish).getVisibility());
        // The finish message is formatted with 3 and 1, the counts of Known and Again answers in
        // this run.
        assertEquals(activity.getString(R.string.flashcard_finish, 3, 1),
                ((TextView) activity.findViewById(R.id.tvFinish)).getText().toString());
        SaveFlashCardDB saved = new SaveFlashCardDB(context);
        // Cards answered Known are read back with 1 as the first argument and the card answered
        // Again with 0: here ids 1 to 3 and id 4.
        assertEquals(Arrays.asList(1, 2, 3), saved.getAllSaveFlashCard(1, 5, 1));
        assertEquals(Collections.singletonList(4), saved.getAllSaveFlashCard(0, 5, 1));
        assertTrue(new PreferenceHelper(context, "shareFirstOpen").isOpenFQW("flashcard15"));

        activity.findViewById(R.id.tvStudyAgain).performClick();
        // The reload is not immediate, so a full second of looper time runs before the stack is
        // read again. Only the Again card, "ten", is dealt once more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, stack.getAdapter().getItemCount());
        assertEquals("ten", topMeaning(stack));
    }
}
