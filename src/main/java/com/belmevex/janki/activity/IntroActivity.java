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

/**
 * First-run intro: the feature tour, the level choice, the reminder question and, when the user
 * wants it, the reminder time; then the main screen.
 */
public class IntroActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        if (savedInstanceState == null)
            replace(ContentIntroFragment.newInstance(() -> replace(ChooseLevelIntroFragment.newInstance(
                    () -> replace(RemindEveryDayFragment.newInstance(answer -> {
                        if (answer == 1) replace(NotiAlarmFragment.newInstance(this::openMain));
                        else openMain();
                    }))))));
    }

    private void replace(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_intro, fragment).commit();
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        AnimationHelper.openActivity(this);
        finish();
    }
}
