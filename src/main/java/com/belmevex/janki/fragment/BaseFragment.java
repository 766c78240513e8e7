/*
 * Base for the app's fragments. onCreate opens three preference stores and an analytics handle,
 * and onCreateView applies the dark or light theme to the host activity. The tracker methods log
 * screens and events once analytics is available. Starting an activity through this fragment first
 * sets BaseActivity.isStartActivityFromFragment to true.
 */
package com.belmevex.janki.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.belmevex.janki.R;
import com.belmevex.janki.activity.BaseActivity;
import com.belmevex.janki.helper.PreferenceHelper;
import com.belmevex.janki.multi_language.LocaleManager;
import com.belmevex.janki.ultil.eventbus.EventSettingsHelper;
import com.google.firebase.analytics.FirebaseAnalytics;

public class BaseFragment extends Fragment {

    public PreferenceHelper preferenceHelper, prefUser, prefAdmod;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // change theme
        if (isNightMode()) {
            getActivity().setTheme(R.style.AppThemeDark);
        } else {
            getActivity().setTheme(R.style.AppThemeLight);
        }
      return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a context no analytics handle is made, and both tracker methods then return
        // without logging.
        if (getContext() != null)
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        preferenceHelper = new PreferenceHelper(getContext(), "com.belmevex.janki");
        prefUser = new PreferenceHelper(getContext(), "user_login");
        prefAdmod = new PreferenceHelper(getContext(), "id_admod");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void trackerScreen(String name) {
        if (mFirebaseAnalytics == null || getActivity() == null) return;
        mFirebaseAnalytics.setCurrentScreen(getActivity(), name, null);
    }

    /**
     * Needs onCreate to have run first, since preferenceHelper is only assigned there.
     */
    public boolean isNightMode(){
        return preferenceHelper.isNightMode();
    }

    public boolean isVietNamese(){
        String currentLanguage = LocaleManager.getLanguagePref(getContext());
        return currentLanguage.equals("vi");
    }

    /**
     * The event name doubles as the single parameter key. For example, trackerEvent("open",
     * "quiz") logs event "open" with open=quiz.
     */
    public void trackerEvent(String event, String name) {
        if (mFirebaseAnalytics == null) return;
        Bundle params = new Bundle();
        params.putString(event, name);
        mFirebaseAnalytics.logEvent(event, params);
    }

    @Override
    public void startActivity(Intent intent) {
        // The flag is raised before delegating, so it is already true when the launch proceeds.
        BaseActivity.isStartActivityFromFragment = true;
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        BaseActivity.isStartActivityFromFragment = true;
        super.startActivityForResult(intent, requestCode);
    }

    public void onEventMainThread(EventSettingsHelper event) {

    }
}
