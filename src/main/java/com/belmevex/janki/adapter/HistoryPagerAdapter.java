/*
 * Supplies a ViewPager with HistoryExerciseFragment pages kept in a list that is held by
 * reference. addFragmentPosition inserts a page and notifies the pager. getItemPosition returns
 * POSITION_NONE, so every notify makes the pager drop and re-request all pages, and the inserted
 * fragment then appears at its index.
 */
package com.belmevex.janki.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belmevex.janki.fragment.HistoryExerciseFragment;

import java.util.List;

public class HistoryPagerAdapter extends FragmentStatePagerAdapter {
    private final List<HistoryExerciseFragment> historyExerciseFragmentList;
    public HistoryPagerAdapter(@NonNull FragmentManager fm, int behavior, List<HistoryExerciseFragment> arr) {
        super(fm, behavior);
        historyExerciseFragmentList = arr;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return historyExerciseFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return historyExerciseFragmentList.size();
    }

    /**
     * Position must be between 0 and the list size, or List.add throws IndexOutOfBoundsException.
     */
    public void addFragmentPosition(int position, HistoryExerciseFragment fragment){
        historyExerciseFragmentList.add(position, fragment);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

}
