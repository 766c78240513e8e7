/*
 * Fragment pager filled through addPager; each call appends one page after the others and
 * refreshes the page count at once.
 */
package com.belmevex.janki.adapter.exam;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Pages of the answer pickers of one question, added one by one; the callers set the tab texts
 * themselves. The same pager as PagerDVAdapter, with the name its callers use for adding.
 */
public class ViewPager2Adapter extends PagerDVAdapter {

    public ViewPager2Adapter(FragmentManager fm) {
        super(fm);
    }

    public void addPager(Fragment fragment) {
        addFragment(fragment);
    }
}
