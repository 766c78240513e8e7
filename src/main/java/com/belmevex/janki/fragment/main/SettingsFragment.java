/*
 * Builds the settings screen: a dark-mode switch, a language label, share, rate, feedback and
 * terms rows, and a login area that shows either a login button or the user's name, avatar and
 * logout link. Every clickable row routes to the single onClick, which plays a scale animation and
 * then runs the action for the clicked view's id. Login state is read from the base class's
 * prefUser and the theme and premium flags from preferenceHelper. The login area is built once in
 * init and can be rebuilt through setUpViewLogin.
 */
package com.belmevex.janki.fragment.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.belmevex.janki.R;
import com.belmevex.janki.activity.LoginAndRegisterActivity;
import com.belmevex.janki.activity.MainActivity;
import com.belmevex.janki.fragment.BaseFragment;
import com.belmevex.janki.fragment.bottom_sheet.BottomSheetFeedbackFragment;
import com.belmevex.janki.fragment.dialog.DialogChooseLanguageFragment;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.helper.StringHelper;
import com.belmevex.janki.listener.OnItemClickListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import de.hdodenhof.circleimageview.CircleImageView;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {
    private Switch settingsDarkmodeSc;
    private Button settingsLoginBtn;
    private RelativeLayout rl;
    private CircleImageView imgAvatar;
    private TextView tvName, tvLogout;
    private MainActivity mainActivity;
    private OnItemClickListener feedbackCallback;

    /**
     * The callback is stored on the instance through setListener rather than in an arguments
     * bundle, and is later handed to the feedback bottom sheet.
     */
    public static SettingsFragment newInstance(OnItemClickListener feedbackCallback) {
        SettingsFragment fragment = new SettingsFragment();
        fragment.setListener(feedbackCallback);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast ties this fragment to MainActivity; restartApp, the Glide loads and the login
        // launch all go through this reference.
        mainActivity = (MainActivity) getActivity();
        // init must run first, because the lines below use the switch it looks up.
        init(view);

        // The stored state is applied before the change listener is attached, so this setChecked
        // does not write the preference back.
        if (preferenceHelper.isNightMode()) {
            settingsDarkmodeSc.setChecked(true);
        }

        settingsDarkmodeSc.setOnCheckedChangeListener((buttonView, isChecked) -> {
            preferenceHelper.setNightMode(isChecked);
        });

        // For a Switch, a tap toggles the checked state and fires the change listener before this
        // click listener, so the night-mode flag is already saved when the app restarts.
        settingsDarkmodeSc.setOnClickListener(v -> mainActivity.restartApp());
    }

    private void init(View view) {
        settingsDarkmodeSc = view.findViewById(R.id.settings_darkmode_sc);
        settingsLoginBtn = view.findViewById(R.id.settings_login_btn);
        rl = view.findViewById(R.id.rl);
        imgAvatar = view.findViewById(R.id.imgAvatar);
        tvName = view.findViewById(R.id.tvName);
        tvLogout = view.findViewById(R.id.tvLogout);

        TextView settings_language_img = view.findViewById(R.id.settings_language_img);
        RelativeLayout settings_share = view.findViewById(R.id.settings_share);
        RelativeLayout settings_feedback = view.findViewById(R.id.settings_feedback);
        RelativeLayout settings_rateapp = view.findViewById(R.id.settings_rateapp);
        RelativeLayout settings_term = view.findViewById(R.id.settings_term);

        // The label shows the code of the current language; tapping it opens the language picker
        // in onClick.
        settings_language_img.setText(isVietNamese() ?
                getResources().getString(R.string.vn) :
                getResources().getString(R.string.en)
        );

        settings_share.setOnClickListener(this);
        settings_feedback.setOnClickListener(this);
        settings_term.setOnClickListener(this);
        settings_language_img.setOnClickListener(this);
        settings_rateapp.setOnClickListener(this);
        settingsLoginBtn.setOnClickListener(this);
        // Runs last, after every view field it touches has been looked up.
        viewLogin();
    }

    /**
     * Public entry for refreshing the login area from outside; it only delegates to the private
     * viewLogin.
     */
    public void setUpViewLogin() {
        viewLogin();
    }

    private void viewLogin() {
        // When no user is logged in, nothing changes and the layout's default visibility stands.
        if (prefUser.isLogin()) { // check login
            tvName.setText(prefUser.getUserName());
            // A stored avatar equal to the text "null" is treated as no avatar and the default
            // image URL is loaded instead. A real null skips the image and also leaves the login
            // button and profile row as they are, although the name was already set.
            if (prefUser.getUserAvatar() != null) {
                if (prefUser.getUserAvatar().equals("null")) {
                    Glide.with(mainActivity).load("https://app.example/assets/img/avatar_default.png").into(imgAvatar);
                } else {
                    Glide.with(mainActivity).load(prefUser.getUserAvatar()).into(imgAvatar);
                }

                rl.setVisibility(View.VISIBLE);
                settingsLoginBtn.setVisibility(View.GONE);
            }
            // The logout link is only wired up here, so it does nothing until a logged-in state
            // has been shown.
            tvLogout.setOnClickListener(this);
        }
    }

    private void logoutEvent() {
        // The client is built with the same default sign-in options plus email, and signOut is
        // started without waiting for its result.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(mainActivity, gso);
        mGoogleSignInClient.signOut();

        // Clears the stored login data, then swaps the profile row back to the login button.
        prefUser.deleteDataUserLogin("user_login", mainActivity);

        rl.setVisibility(View.GONE);
        settingsLoginBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The whole action is passed as a callback to AnimationHelper.ScaleAnimation, with 0.96 as
        // the scale value, so it runs through the animation helper rather than directly in
        // onClick.
        AnimationHelper.ScaleAnimation(v, () -> {
            switch (v.getId()) {

                case R.id.settings_share:
                    try {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Janki");
                        String sAux = "https://play.google.com/store/apps/details?id=com.belmevex.janki\n\n";
                        sendIntent.putExtra(Intent.EXTRA_TEXT, sAux);
                        // Sends plain text containing the store link through a chooser; any
                        // failure is only logged, and the event is tracked either way.
                        startActivity(Intent.createChooser(sendIntent, "choose one"));
                    } catch (Exception e) {
                        Log.e("Share App", e.toString());
                    }

                    trackerEvent("Clicked", "Share app");
                    break;

                case R.id.settings_rateapp:
                    try {
                        // The market: scheme targets an installed store app. If no activity can
                        // handle it, ActivityNotFoundException sends control to the https store
                        // page instead.
                        Uri uri = Uri.parse("market://details?id=" + StringHelper.getPackageName(mainActivity));
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException anfe) {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + StringHelper.getPackageName(mainActivity));
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(goToMarket);
                    }

                    trackerEvent("Clicked", "Rate app");
                    break;

                case R.id.settings_feedback:
                    // getFragmentManager can return null when the fragment is not attached, in
                    // which case the sheet is skipped but the click is still tracked.
                    FragmentManager fragmentManager1 = getFragmentManager();
                    if (fragmentManager1 != null) {
                        BottomSheetFeedbackFragment feedbackSheet = BottomSheetFeedbackFragment.newInstance(0, feedbackCallback);
                        feedbackSheet.show(fragmentManager1, feedbackSheet.getTag());
                    }

                    trackerEvent("Clicked", "Feed back");
                    break;
                case R.id.settings_term:
                    Uri uri2 = Uri.parse("https://app.example/terms.html");
                    Intent goToMarket2 = new Intent(Intent.ACTION_VIEW, uri2);
                    startActivity(goToMarket2);

                    trackerEvent("Clicked", "Term");
                    break;

                case R.id.settings_login_btn:
                    Intent intent2 = new Intent(getContext(), LoginAndRegisterActivity.class);
                    // Started from the activity with request code 6, so the result is delivered to
                    // MainActivity rather than to this fragment.
                    mainActivity.startActivityForResult(intent2, 6);
                    AnimationHelper.openActivity(mainActivity);
                    break;

                case R.id.settings_language_img:
                    FragmentManager fragmentManager2 = mainActivity.getSupportFragmentManager();
                    DialogChooseLanguageFragment dialogChooseLanguageFragment = DialogChooseLanguageFragment.newInstance(null, null);
                    dialogChooseLanguageFragment.show(fragmentManager2, "dialogChooseLanguageFragment");

                    trackerEvent("Clicked", "Change language");
                    break;

                case R.id.tvLogout:
                    // For premium users, logoutEvent clears the login data before a fresh
                    // MainActivity is started and the current one finished, so the new instance
                    // starts without the logged-in user. Other users only get the views swapped in
                    // place.
                    if (prefUser.isPremiumAccount() || preferenceHelper.isPremium()) {
                        Intent intent = new Intent(mainActivity, MainActivity.class);
                        logoutEvent();
                        startActivity(intent);
                        mainActivity.finish();
                    } else {
                        logoutEvent();
                    }
                    break;
            }
        }, 0.96f);
    }

    /**
     * Stores the callback later passed to BottomSheetFeedbackFragment.newInstance.
     */
    private void setListener(OnItemClickListener feedbackCallback) {
        this.feedbackCallback = feedbackCallback;
    }
}
