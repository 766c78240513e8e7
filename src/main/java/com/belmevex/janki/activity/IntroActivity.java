/*
 * Drives a fixed sequence of intro fragments in one container. Each step calls back into this
 * activity, which looks at the fragment now in the container to choose the next one. No step index
 * is stored, so the order lives entirely in execute and onItemClick. After recreation the flow
 * resumes at whatever fragment the manager restored.
 */
package com.belmevex.janki.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.belmevex.janki.R;
import com.belmevex.janki.fragment.intro.ChooseLevelIntroFragment;
import com.belmevex.janki.fragment.intro.ContentIntroFragment;
import com.belmevex.janki.fragment.intro.NotiAlarmFragment;
import com.belmevex.janki.fragment.intro.RemindEveryDayFragment;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.listener.OnItemClickListener;
import com.belmevex.janki.listener.VoidCallback;

/**
 * First-run intro: the feature tour, the level choice, the reminder question and, when the user
 * wants it, the reminder time; then the main screen. It is the steps' listener, so steps that the
 * system recreates find it again.
 */
public class IntroActivity extends BaseActivity implements VoidCallback, OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        // On recreation the fragment manager restores the current step, so only the first create
        // adds the tour.
        if (savedInstanceState == null)
            replace(ContentIntroFragment.newInstance(this));
    }

    /**
     * The shown step is done: the tour leads to the level choice, that to the reminder question,
     * and the reminder time to the main screen.
     */
    @Override
    public void execute() {
        Fragment step = getSupportFragmentManager().findFragmentById(R.id.fragment_intro);
        if (step instanceof ContentIntroFragment) replace(ChooseLevelIntroFragment.newInstance(this));
        else if (step instanceof ChooseLevelIntroFragment) replace(RemindEveryDayFragment.newInstance(this));
        else openMain();
    }

    /**
     * The reminder question's answer: 1 asks for the reminder time.
     */
    @Override
    public void onItemClick(int answer) {
        if (answer == 1) replace(NotiAlarmFragment.newInstance(this));
        else openMain();
    }

    private void replace(Fragment fragment) {
        // Not added to the back stack, so back leaves the intro instead of returning to an earlier
        // step.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_intro, fragment).commit();
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        AnimationHelper.openActivity(this);
        // Finishing keeps the intro out of the back stack behind the main screen.
        finish();
    }
}
