/*
 * Shows a swipeable intro of four feature pages, each a caption with an image, and hands control
 * back to the host when Next is pressed. onViewCreated picks the image set by language and builds
 * the pages in a fixed order. It gives them to a WriteKanjiAdapter on the child fragment manager
 * and ties the tab indicator to the pager so the tabs follow the pages.
 */
package com.belmevex.janki.fragment.intro;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.belmevex.janki.R;
import com.belmevex.janki.adapter.write.WriteKanjiAdapter;
import com.belmevex.janki.fragment.BaseFragment;
import com.belmevex.janki.listener.VoidCallback;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class ContentIntroFragment extends BaseFragment {

    /**
     * These four drawable ids are chosen in onViewCreated and read only there, right after being
     * set.
     */
    int flashCard;

    int writing;

    int quiz;

    int jlpt;

    private VoidCallback replaceContentIntroFragment;

    public static ContentIntroFragment newInstance(VoidCallback replaceContentIntroFragment) {
        ContentIntroFragment fragment = new ContentIntroFragment();
        Bundle args = new Bundle();
        fragment.setListener(replaceContentIntroFragment);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fragment the system recreates has no listener; the host gives it when it implements it.
        if (replaceContentIntroFragment == null && context instanceof VoidCallback)
            replaceContentIntroFragment = (VoidCallback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_content_intro, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TabLayout tlIndicator = view.findViewById(R.id.tab_indicator);
        Button btnNext = view.findViewById(R.id.btnNext);
        ViewPager vpIntro = view.findViewById(R.id.viewPager);

        // The child manager owns the page fragments, so they are kept and restored with this
        // fragment rather than with the activity.
        FragmentManager manager = getChildFragmentManager();
        ArrayList<Fragment> fragmentList = new ArrayList<>();

        // When isVietNamese() returns true the _vn images are used, otherwise the _en ones; the
        // captions come from string resources either way.
        if (isVietNamese()) {
            flashCard = R.drawable.intro_flashcard_vn;
            writing = R.drawable.intro_write_vn;
            quiz = R.drawable.intro_quiz_vn;
            jlpt = R.drawable.intro_jlpt_vn;
        } else {
            flashCard = R.drawable.intro_flashcard_en;
            writing = R.drawable.intro_writing_en;
            quiz = R.drawable.intro_quiz_en;
            jlpt = R.drawable.intro_jlpt_en;
        }

        // The page order comes from these adds, not from the field order above: flashcard, quiz,
        // JLPT, then writing.
        fragmentList.add(InsideContentIntroFragment.newInstance(
                getResources().getString(R.string.intro_flashcard),
                flashCard));

        fragmentList.add(InsideContentIntroFragment.newInstance(
                getResources().getString(R.string.intro_quiz),
                quiz));

        fragmentList.add(InsideContentIntroFragment.newInstance(
                getResources().getString(R.string.intro_jlpt),
                jlpt));

        fragmentList.add(InsideContentIntroFragment.newInstance(
                getResources().getString(R.string.intro_write),
                writing));

        WriteKanjiAdapter pagerAdapter = new WriteKanjiAdapter(manager, fragmentList);

        vpIntro.setAdapter(pagerAdapter);

        // Tabs are built from the pager's adapter, one per page, so four here.
        tlIndicator.setupWithViewPager(vpIntro);

        // Next only hands control back to the host; after recreation the callback is the host's,
        // as onAttach sets it.
        btnNext.setOnClickListener(v -> {
            if (replaceContentIntroFragment != null) {
                replaceContentIntroFragment.execute();
            }
        });
    }

    private void setListener(VoidCallback replaceContentIntroFragment) {
        this.replaceContentIntroFragment = replaceContentIntroFragment;
    }

}
