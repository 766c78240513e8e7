/*
 * Pages through a fixed list of JLPTPartQuestionFragment question parts. Besides the pager
 * callbacks, it forwards per-page commands such as download results, explanations, vocabulary
 * detail, grammar results and audio cleanup to the fragment at a given index. Commands for indices
 * at or beyond the list size are dropped. destroyItem does nothing, so paged-away fragments stay
 * attached, and only the current page is resumed.
 */
package com.belmevex.janki.adapter.exam;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belmevex.janki.fragment.exam.JLPTPartQuestionFragment;
import com.belmevex.janki.model.word.WordJSONObject;

import java.util.List;

public class PagerJLPTAdapter extends FragmentStatePagerAdapter {
    private final List<JLPTPartQuestionFragment> jlptFragments;

    public PagerJLPTAdapter(FragmentManager fm, List<JLPTPartQuestionFragment> jlptFragments) {
        // With this behavior, only the current page's fragment reaches the resumed state; the
        // others stay started.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.jlptFragments = jlptFragments;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Fragments are kept alive instead of being destroyed when paged away
    }

    @Override
    public Fragment getItem(final int position) {
        // The position is wrapped by the count, so with 4 fragments position 6 maps to 2. With an
        // empty list the count is 0 and the modulo throws ArithmeticException.
        return jlptFragments.get((position) % getCount());
    }

    @Override
    public int getCount() {
        return jlptFragments.size();
    }

    public void replaceFragment() {
        if (jlptFragments == null) return;

        for (JLPTPartQuestionFragment fragment : jlptFragments) {
            fragment.replaceFragment();
        }
    }

    /**
     * Marks the selected page active and up to one page before and two after it inactive, leaving
     * farther pages untouched. For example, with pos 0 and 5 pages, page 0 is set true and pages 1
     * and 2 false.
     */
    public void setPosSelected(final int pos) {
        if (jlptFragments == null) return;

        int count = getCount();
        if (pos >= count) return;

        if (pos > 0)
            jlptFragments.get(pos - 1).setDataFragment(false);
        jlptFragments.get(pos).setDataFragment(true);
        if (pos + 1 < count)
            jlptFragments.get(pos + 1).setDataFragment(false);
        if (pos + 2 < count)
            jlptFragments.get(pos + 2).setDataFragment(false);
    }

    public void setDownloaded(final int pos, String text) {
        // This method and the forwarding methods below it check only that pos is below the list
        // size before calling into that fragment.
        if (jlptFragments != null && jlptFragments.size() > pos) {
            jlptFragments.get(pos).setDownloaded(text);
        }
    }

    public void setDownloadedError(final int pos) {
        if (jlptFragments != null && jlptFragments.size() > pos) {
            jlptFragments.get(pos).setDownloadError();
        }
    }

    public void showExplain(final int pos) {
        if (jlptFragments != null && jlptFragments.size() > pos) {
            jlptFragments.get(pos).showExplainQuestion();
        }
    }

    /**
     * Clears audio on the pages exactly two away on each side, leaving the current page and its
     * immediate neighbours alone. For example, pos 3 with 6 pages clears pages 1 and 5, and pos 1
     * clears only page 3.
     */
    public void clearAudio(final int pos) {
        if (jlptFragments == null) return;

        int count = getCount();
        if (pos >= count) return;

        if (pos > 1)
            jlptFragments.get(pos - 2).clearAudio();
        if (pos + 2 < count)
            jlptFragments.get(pos + 2).clearAudio();
    }

    public void hideExplain(final int pos) {
        if (jlptFragments != null && jlptFragments.size() > pos) {
            jlptFragments.get(pos).hideExplain();
        }
    }

    public void setDetailVocabs(final int pos, String _idVocabs, WordJSONObject detailVocabs) {
        if (jlptFragments != null && jlptFragments.size() > pos) {
            jlptFragments.get(pos).setDetailVocabs(_idVocabs, detailVocabs);
        }
    }

    public void setGrammarAnalyzer(final int pos, String result) {
        if (jlptFragments != null && jlptFragments.size() > pos) {
            jlptFragments.get(pos).setGrammarAnalyzer(result);
        }
    }
}
