/*
 * Feeds a pager with the write-kanji fragments from a supplied list, one page per entry in list
 * order, with page count tracking the list's current size.
 */
package com.belmevex.janki.adapter.write;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class WriteKanjiAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragmentListWriteKanji;

    public WriteKanjiAdapter(@NonNull FragmentManager fm, ArrayList<Fragment> fragmentListWriteKanji) {
        super(fm);
        this.fragmentListWriteKanji = fragmentListWriteKanji;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentListWriteKanji.get(position);
    }

    @Override
    public int getCount() {
        return fragmentListWriteKanji.size();
    }

    /**
     * POSITION_NONE marks every page as changed, so after notifyDataSetChanged the pager rebuilds
     * each page from getItem.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
