/*
 * Supplies two fixed tabs over the same content string: position 1 builds the grammar example
 * fragment and position 0 the kanji one. Each page takes its title from a matching string
 * resource.
 */
package com.belmevex.janki.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.belmevex.janki.R;
import com.belmevex.janki.fragment.example.ExampleGrammarFragment;
import com.belmevex.janki.fragment.example.ExampleKanjiFragment;

public class MyViewPagerAdapter extends FragmentPagerAdapter {
    public static final int NUM_PAGER = 2;
    /**
     * Handed unchanged to whichever fragment a page creates.
     */
    private final String content;
    private final Context context;
    public MyViewPagerAdapter(@NonNull FragmentManager fm, String content, Context context) {
        super(fm);
        this.content = content;
        this.context = context;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Any position other than 1 gives the kanji page; getCount limits positions to 0 and 1.
        if (position == 1) {
            return ExampleGrammarFragment.newInstance(content);
        } else {
            return ExampleKanjiFragment.newInstance(content);
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 1) {
            return context.getString(R.string.grammar_example);
        } else
            return context.getString(R.string.kanji_example);
    }

    @Override
    public int getCount() {
        return NUM_PAGER;
    }
}
