/*
 * Fragment pager whose pages are appended at run time; each append refreshes the pager, and only
 * the page on screen reaches the resumed state.
 */
package com.belmevex.janki.adapter.exam;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the answer review filters, added one by one; the tabs carry their own views, so pages
 * have no titles.
 */
public class PagerDVAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();

    public PagerDVAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(Fragment fragment) {
        // Notifying lets a pager already bound to this adapter see the new page count at once.
        fragments.add(fragment);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
