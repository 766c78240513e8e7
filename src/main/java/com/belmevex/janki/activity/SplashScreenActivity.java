/*
 * Chooses the first real screen and finishes itself, so back from that screen never returns here.
 * The display size is written to the preferences on every launch.
 */
package com.belmevex.janki.activity;

import android.content.Intent;
import android.os.Bundle;

import com.belmevex.janki.R;
import com.belmevex.janki.helper.AnimationHelper;

import java.io.File;

/**
 * The launcher: downloads the study database of the chosen language first when it is missing,
 * otherwise opens the intro on the first run and the main screen after it.
 */
public class SplashScreenActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        preferenceHelper.setWidthScreen(getResources().getDisplayMetrics().widthPixels);
        preferenceHelper.setHeightScreen(getResources().getDisplayMetrics().heightPixels);

        // Looks in the app's databases folder, which sits beside the files folder, for the file
        // named by the name_db string resource.
        File database = new File(getFilesDir().getParent() + "/databases/" + getString(R.string.name_db));
        Intent intent;
        if (!database.exists()) {
            intent = new Intent(this, DownLoadActivity.class);
        } else {
            // isOpenAppIntro being true skips the intro.
            intent = new Intent(this, preferenceHelper.isOpenAppIntro() ? MainActivity.class : IntroActivity.class);
        }
        startActivity(intent);
        AnimationHelper.openActivity(this);
        finish();
    }
}
