/*
 * Serves quiz page fragments from a supplied list to a pager, reporting three pages per unit of
 * size and leaving fragments in place when pages go off screen.
 */
package com.belmevex.janki.adapter.quiz;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class ViewPagerFragmentAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> fragmentListQuiz;
    private final int size;

    public ViewPagerFragmentAdapter(FragmentManager fm, List<Fragment> fragmentListQuiz, int size) {
        super(fm);
        this.fragmentListQuiz = fragmentListQuiz;
        this.size = size;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentListQuiz.get(position);
    }

    /**
     * The empty override skips the base class's removal of the page's fragment when the pager lets
     * the page go.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }

    @Override
    public int getCount() {
        // getItem indexes fragmentListQuiz directly, so the list needs at least size * 3 entries;
        // with size 4, positions 0 to 11 are requested.
        return size * 3;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
