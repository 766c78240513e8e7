/*
 * Hosts a three-tab pager of answer lists for one JLPT exam section, labelled all, ticked and not
 * ticked, where each page is an AnswerJLPTFragment built from the same JSON data, answer listener
 * and result string. Tab highlighting is painted by hand: the selected tab's custom TextView gets
 * the white rounded background and the other two get none. A tab change made by the user is
 * reported to the switch listener as (tabPos, new tab index). switchTab lets the host move the tab
 * in code without that report coming back to it. The listeners come in through newInstance and are
 * held in fields, not in the arguments bundle.
 */
package com.belmevex.janki.fragment.exam.detail;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.belmevex.janki.R;
import com.belmevex.janki.adapter.exam.PagerDVAdapter;
import com.belmevex.janki.fragment.BaseFragment;
import com.belmevex.janki.fragment.exam.AnswerJLPTFragment;
import com.belmevex.janki.listener.exam.IntegerDoubleListener;
import com.belmevex.janki.listener.exam.NumberAnswerListener;
import com.belmevex.janki.view.viewpager.Custom2ViewPager;
import com.google.android.material.tabs.TabLayout;

public class JLPTDetailAnswer extends BaseFragment implements TabLayout.OnTabSelectedListener {
    /**
     * Receives (this section's tabPos, tab index) whenever the user changes tab; every call site
     * checks it for null first.
     */
    private IntegerDoubleListener switchTabListener;
    private NumberAnswerListener answerClickListener;
    /**
     * Custom tab views for positions 0 to 2; the tab callbacks index into them by position, so
     * they must exist before any callback runs.
     */
    private TextView tabView_1, tabView_2, tabView_3;
    private String jsonData, result;
    /**
     * This fragment's own position, passed as the first argument to the switch listener so the
     * host can tell which section changed tab.
     */
    private int tabPos;
    /**
     * Set by switchTab so that the next onTabSelected skips the listener; that call clears it
     * again.
     */
    private boolean isAutoSwitchTab = false;

    @BindView(R.id.tab_layout)
    TabLayout tab_layout;
    @BindView(R.id.view_pager)
    Custom2ViewPager view_pager;

    @BindString(R.string.all)
    String all;
    @BindString(R.string.not_tick)
    String not_tick;
    @BindString(R.string.ticked)
    String ticked;

    @BindDrawable(R.drawable.bg_button_white_11)
    Drawable bg_button_white_11;

    public JLPTDetailAnswer() {
    }

    /**
     * The data values go into the arguments bundle, but the two listeners are set straight on the
     * instance, so they are not kept if the fragment is rebuilt from its arguments alone.
     */
    public static JLPTDetailAnswer newInstance(int tabPos, String jsonData, IntegerDoubleListener listener, NumberAnswerListener answerListener, String result) {
        Bundle args = new Bundle();
        args.putInt("TAB_POS", tabPos);
        args.putString("JSON_DATA", jsonData);
        args.putString("RESULT", result);

        JLPTDetailAnswer fragment = new JLPTDetailAnswer();
        fragment.setArguments(args);
        fragment.setListener(listener, answerListener);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, jsonData and result stay null and tabPos stays 0.
        if (getArguments() != null) {
            jsonData = getArguments().getString("JSON_DATA");
            tabPos = getArguments().getInt("TAB_POS");
            result = getArguments().getString("RESULT");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_jlpt, container, false);
        ButterKnife.bind(this, view);
        setupViewPager();

        return view;
    }

    @SuppressLint("InflateParams")
    private void setupViewPager() {
        tabView_1 = (TextView) View.inflate(getContext(), R.layout.tab_view, null);
        tabView_2 = (TextView) View.inflate(getContext(), R.layout.tab_view, null);
        tabView_3 = (TextView) View.inflate(getContext(), R.layout.tab_view, null);
        tabView_1.setText(all);
        tabView_2.setText(ticked);
        tabView_3.setText(not_tick);
        tabView_1.setBackground(bg_button_white_11);
        tabView_2.setBackground(null);
        tabView_3.setBackground(null);
        // TabLayout builds its tabs from the pager's adapter once the adapter is set, so the
        // getTabAt calls below find tabs because this link is made before setAdapter.
        tab_layout.setupWithViewPager(view_pager);

        PagerDVAdapter pagerAdapter = new PagerDVAdapter(getChildFragmentManager());
        // The page order must match the tab labels above: page 0 is all, 1 is ticked, 2 is not
        // ticked, and each page gets the same index as its tab.
        pagerAdapter.addFragment(AnswerJLPTFragment.newInstance(0, jsonData, answerClickListener, result));
        pagerAdapter.addFragment(AnswerJLPTFragment.newInstance(1, jsonData, answerClickListener, result));
        pagerAdapter.addFragment(AnswerJLPTFragment.newInstance(2, jsonData, answerClickListener, result));
        view_pager.setAdapter(pagerAdapter);

        // Calling onTabSelected here while the flag is false reports (tabPos, 0) to the switch
        // listener during view creation.
        TabLayout.Tab firstTab = tab_layout.getTabAt(0);
        if (firstTab != null) {
            firstTab.setCustomView(tabView_1);
            onTabSelected(firstTab);
        }

        TabLayout.Tab tickedTab = tab_layout.getTabAt(1);
        if (tickedTab != null) {
            tickedTab.setCustomView(tabView_2);
            onTabUnselected(tickedTab);
        }

        TabLayout.Tab notTickTab = tab_layout.getTabAt(2);
        if (notTickTab != null) {
            notTickTab.setCustomView(tabView_3);
            onTabUnselected(notTickTab);
        }

        // Keeps the tab strip in step with swipes; with the listener added next, a swipe to page 1
        // selects tab 1, which runs onTabSelected and reports (tabPos, 1).
        view_pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout));
        tab_layout.addOnTabSelectedListener(this);
        view_pager.setCurrentItem(0);
        // With three pages, a limit of 3 keeps every page alive, so switching tabs never rebuilds
        // an answer list.
        view_pager.setOffscreenPageLimit(3);
    }

    @Override
    public void onTabSelected(final TabLayout.Tab tab) {
        // Positions outside 0 to 2 match no case, change nothing and leave the flag untouched.
        switch (tab.getPosition()) {
            case 0:
                tabView_1.setBackground(bg_button_white_11);
                // Example: after switchTab(2) sets the flag, case 2 paints tab 3, skips the
                // listener and clears the flag, so the next tap by the user is reported again.
                if (!isAutoSwitchTab) {
                    if (switchTabListener != null) switchTabListener.execute(tabPos, 0);
                } else isAutoSwitchTab = false;
                break;
            case 1:
                tabView_2.setBackground(bg_button_white_11);
                if (!isAutoSwitchTab) {
                    if (switchTabListener != null) switchTabListener.execute(tabPos, 1);
                } else isAutoSwitchTab = false;
                break;
            case 2:
                tabView_3.setBackground(bg_button_white_11);
                if (!isAutoSwitchTab) {
                    if (switchTabListener != null) switchTabListener.execute(tabPos, 2);
                } else isAutoSwitchTab = false;
                break;
        }
    }

    @Override
    public void onTabUnselected(final TabLayout.Tab tab) {
        switch (tab.getPosition()) {
            case 0:
                tabView_1.setBackground(null);
                break;
            case 1:
                tabView_2.setBackground(null);
                break;
            case 2:
                tabView_3.setBackground(null);
                break;
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Paints the target tab through onTabSelected, which uses up the flag, then moves the pager
     * with this listener detached, then clears the other two tabs' backgrounds. If the views are
     * not bound yet, nothing moves and the flag stays set, so the next onTabSelected will also
     * skip the listener.
     */
    public void switchTab(int position) {
        isAutoSwitchTab = true;
        if (tab_layout != null && view_pager != null) {
            onTabSelected(tab_layout.getTabAt(position));
            // setCurrentItem can fire this class's own tab-selected callback, which would see the
            // flag already cleared by the line above, so the callback is detached around it.
            tab_layout.removeOnTabSelectedListener(this);
            view_pager.setCurrentItem(position);
            tab_layout.addOnTabSelectedListener(this);
            // These unselect calls are made by hand because the listener was detached while the
            // pager moved, so TabLayout's own unselect callback never reached this class.
            switch (position) {
                case 0:
                    onTabUnselected(tab_layout.getTabAt(1));
                    onTabUnselected(tab_layout.getTabAt(2));
                    break;
                case 1:
                    onTabUnselected(tab_layout.getTabAt(0));
                    onTabUnselected(tab_layout.getTabAt(2));
                    break;
                case 2:
                    onTabUnselected(tab_layout.getTabAt(1));
                    onTabUnselected(tab_layout.getTabAt(0));
                    break;
            }
        }
    }

    /**
     * Called only from newInstance.
     */
    private void setListener(IntegerDoubleListener listener, NumberAnswerListener answerListener) {
        switchTabListener = listener;
        answerClickListener = answerListener;
    }
}
