/*
 * Hosts a JLPT test as tabbed pages, one child fragment per part, and relays results between those
 * parts and the hosting activity. onCreate reads the test id, continue flag and level from the
 * arguments. onCreateView observes the activity-scoped TestViewModel and, on the first test object
 * that has parts, records the listening track and builds the pager. The adapter caches up to three
 * part fragments, which getScores, getCurrentState and getAnswer fan out to, while the page
 * listener pauses and resumes them as tabs change.
 */
package com.belmevex.janki.fragment.exam.test;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.belmevex.janki.R;
import com.belmevex.janki.fragment.BaseFragment;
import com.belmevex.janki.listener.exam.OnListener;
import com.belmevex.janki.listener.exam.OnLoad;
import com.belmevex.janki.model.exam.Meta;
import com.belmevex.janki.model.exam.TestObj;
import com.belmevex.janki.model.viewmodel.TestViewModel;
import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

public class JLPTMainTestFragment extends BaseFragment implements OnLoad, OnListener {

    /**
     * The level key is the literal "LEVEL" in both newInstance and onCreate, so the two must
     * change together.
     */
    private static final String IS_CONTINUE = "is_continue", ID = "ID";
    private boolean isContinue;
    private OnLoad onLoad;
    private OnListener onListener;
    private String audioURL;
    /**
     * These stay 0 and null when no part has an audio URL, and are copied into every part fragment
     * the adapter creates.
     */
    private int audioPosition;
    /**
     * Defaults to empty so the ViewModel lookup gets a non-null id even when arguments are absent.
     */
    private String id = "";

    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.sliding_tabs)
    TabLayout tabLayout;

    /**
     * Filled lazily by the adapter's getItem for positions 0 to 2; each may be null until its page
     * is first requested, hence the null checks everywhere they are used.
     */
    private JLPTPartTestFragment part1, part2, part3;
    private int level;

    @BindColor(R.color.colorAccent)
    int colorAccent;
    @BindColor(R.color.colorAccentNight)
    int colorAccentNight;
    @BindColor(android.R.color.white)
    int colorWhite;

    /**
     * Packing the values into the argument Bundle lets them survive fragment re-creation; onCreate
     * reads them back.
     */
    public static JLPTMainTestFragment newInstance(String id, boolean isContinue, int level) {

        Bundle args = new Bundle();
        args.putBoolean(IS_CONTINUE, isContinue);
        args.putString(ID, id);
        args.putInt("LEVEL", level);

        JLPTMainTestFragment fragment = new JLPTMainTestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public JLPTMainTestFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            isContinue = getArguments().getBoolean(IS_CONTINUE);
            id = getArguments().getString(ID, "");
            level = getArguments().getInt("LEVEL", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_jlptmain_test, container, false);

        ButterKnife.bind(this, rootView);

        // The ViewModel is scoped to the activity, so the test object is shared through it, and
        // observing with this fragment as owner stops delivery once the fragment is destroyed.
        TestViewModel testViewModel = ViewModelProviders.of(Objects.requireNonNull(getActivity())).get(TestViewModel.class);
        testViewModel.getTestObject(id, getActivity(), level, null).observe(this, testObj -> {
            if (testObj != null) {
                if (testObj.getParts() != null) {
                    // The observer can fire again with new data; once pages exist the pager has
                    // children, so it is not rebuilt.
                    if (viewPager.getChildCount() <= 0) {
                        // The last part with audio provides the listening track
                        for (int i = 0; i < testObj.getParts().size(); i++) {
                            // With audio on parts 0 and 2, the loop ends with audioPosition 2 and
                            // that part's URL, because later matches overwrite earlier ones.
                            if (testObj.getParts().get(i).getAudioUrl() != null) {
                                this.audioPosition = i;
                                this.audioURL = testObj.getParts().get(i).getAudioUrl();
                            }
                        }
                        // The audio fields must be set before this call, because getItem passes
                        // them into each new part fragment.
                        setupViewPager(testObj);
                    }
                }
            }
        });

        return rootView;
    }

    private void setupViewPager(TestObj testObj) {

        PartFragmentPagerAdapter mPagerAdapter = new PartFragmentPagerAdapter(getChildFragmentManager(), testObj.getMeta());
        viewPager.setAdapter(mPagerAdapter);

        // A limit of 3 keeps the other pages of a three-part test alive off screen instead of
        // destroying them on tab switches.
        viewPager.setOffscreenPageLimit(3);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Because off-screen pages stay alive, the selected part is resumed and the other
                // two paused by hand; a position above 2 matches no case and changes nothing.
                switch (position) {
                    case 0:
                        if (part1 != null)
                            part1.onResume();
                        if (part2 != null)
                            part2.onPause();
                        if (part3 != null)
                            part3.onPause();
                        break;
                    case 1:
                        if (part1 != null)
                            part1.onPause();
                        if (part2 != null)
                            part2.onResume();
                        if (part3 != null)
                            part3.onPause();
                        break;
                    case 2:
                        if (part1 != null)
                            part1.onPause();
                        if (part2 != null)
                            part2.onPause();
                        if (part3 != null)
                            part3.onResume();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Tab titles come from the adapter's getPageTitle, so this must run after the adapter is
        // set.
        tabLayout.setupWithViewPager(viewPager);
        setupTheme();
    }

    private void setupTheme() {
        // Text is white in both selected and unselected states, so only the indicator shows which
        // tab is current.
        tabLayout.setSelectedTabIndicatorColor(colorWhite);
        tabLayout.setTabTextColors(colorWhite, colorWhite);
    }

    /**
     * Parts whose pages were never created are skipped rather than built here.
     */
    public void getScores() {
        if (part1 != null)
            part1.getScoreOfPart();
        if (part2 != null)
            part2.getScoreOfPart();
        if (part3 != null)
            part3.getScoreOfPart();
    }

    public void getCurrentState() {
        if (part1 != null) {
            part1.getCurrentTestState();
        }
        if (part2 != null) {
            part2.getCurrentTestState();
        }
        if (part3 != null) {
            part3.getCurrentTestState();
        }
    }

    public void getAnswer() {
        if (part1 != null) {
            part1.getAnswer();
        }
        if (part2 != null) {
            part2.getAnswer();
        }
        if (part3 != null) {
            part3.getAnswer();
        }
    }

    /**
     * The three callbacks forward straight to the activity captured in onAttach, so they may only
     * run while attached; onDetach nulls both listeners.
     */
    @Override
    public void score(int score, int max) {
        onListener.score(score, max);
    }

    @Override
    public void state(String jpOrTrans, int questionId) {
        onListener.state(jpOrTrans, questionId);
    }

    @Override
    public void finished(int index) {
        onLoad.finished(index);
    }

    private class PartFragmentPagerAdapter extends FragmentStatePagerAdapter {

        private final Meta meta;

        PartFragmentPagerAdapter(FragmentManager fm, Meta meta) {
            // With this behavior only the current page's fragment reaches the resumed state; the
            // others stay started.
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

            this.meta = meta;
        }

        @Override
        public int getCount() {
            // The page count follows the parts listed in the meta, not the number of cached
            // fragments.
            return meta.getParts().size();
        }

        @Override
        public Fragment getItem(int position) {
            // A cached fragment is returned when present, so a later request for the same position
            // reuses it instead of starting a fresh part.
            switch (position) {
                case 0:
                    if (part1 == null)
                        part1 = JLPTPartTestFragment.newInstance(position, isContinue, audioPosition, audioURL, id, level);
                    return part1;
                case 1:
                    if (part2 == null)
                        part2 = JLPTPartTestFragment.newInstance(position, isContinue, audioPosition, audioURL, id, level);
                    return part2;
                case 2:
                    if (part3 == null)
                        part3 = JLPTPartTestFragment.newInstance(position, isContinue, audioPosition, audioURL, id, level);
                    return part3;
                default:
                    if (part1 == null)
                        part1 = JLPTPartTestFragment.newInstance(position, isContinue, audioPosition, audioURL, id, level);
                    return part1;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title is the Japanese name of the meta part at the same index.
            return meta.getParts().get(position).getJpName();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host missing either interface throws at attach time rather than failing later on a
        // callback.
        if (context instanceof OnLoad) {
            onLoad = (OnLoad) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
        if (context instanceof OnListener) {
            onListener = (OnListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        onLoad = null;
        onListener = null;
    }
}
