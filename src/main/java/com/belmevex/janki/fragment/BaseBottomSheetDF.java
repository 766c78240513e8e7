/*
 * Base for the app's bottom-sheet dialogs. On creation it applies the dark or light theme from the
 * stored night-mode flag, opens the app and login preference stores, and gets the analytics handle
 * that trackerEvent uses. Subclasses call fixHeight with a screen fraction to size their content
 * and pin the sheet open. They can check isSafe before touching the view from a callback.
 */
package com.belmevex.janki.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.belmevex.janki.R;
import com.belmevex.janki.helper.PreferenceHelper;
import com.belmevex.janki.multi_language.LocaleManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Objects;

public class BaseBottomSheetDF extends BottomSheetDialogFragment {

    /**
     * Null before onCreate and after onDestroy; trackerEvent logs nothing while it is null.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    public PreferenceHelper preferenceHelper;
    public PreferenceHelper prefUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        // change theme
        if (isNightMode()) {
            getContext().setTheme(R.style.AppThemeDark);
        } else {
            getContext().setTheme(R.style.AppThemeLight);
        }
        preferenceHelper = new PreferenceHelper(getContext(), "com.belmevex.janki");
        prefUser = new PreferenceHelper(getContext(), "user_login");
    }

    public boolean isNightMode(){
        // Builds its own helper because onCreate calls this method before the preferenceHelper
        // field is assigned.
        PreferenceHelper preferenceHelper = new PreferenceHelper(getContext(), "com.belmevex.janki");
        return preferenceHelper.isNightMode();
    }

    public boolean isVietNamese(){
        String currentLanguage = LocaleManager.getLanguagePref(getContext());
        return currentLanguage.equals("vi");
    }

    @Override
    public void onDestroy() {
        mFirebaseAnalytics = null;
        super.onDestroy();
    }

    /**
     * category is always sent, and action and label only when non-empty. They must not be null,
     * since isEmpty is called on them. Every call logs the same SELECT_CONTENT event, told apart
     * only by these parameters.
     */
    public void trackerEvent(String category, String action, String label) {
        if (mFirebaseAnalytics == null) return;
        Bundle params = new Bundle();
        params.putString("category", category);

        if (!action.isEmpty())
            params.putString("action", action);
        if (!label.isEmpty())
            params.putString("label", label);

        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

    public boolean isSafe() {
        // True only while the fragment is added, attached to an activity, not being removed and
        // still has a view.
        return !isRemoving() && getActivity() != null && !isDetached() && isAdded() && getView() != null;
    }

    /**
     * mHeight is a fraction of the full screen height and must not be null. For example, 0.8 on a
     * 2000-pixel display gives 1600 pixels, used both for the view and as the sheet's peek height.
     */
    public void fixHeight(View view, Double mHeight){
        // wait for layout before resizing the view
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onGlobalLayout() {
                // get the bottom sheet container
                FrameLayout bottomSheet = Objects.requireNonNull(getDialog()).findViewById(R.id.design_bottom_sheet);
                int heightPixels = Resources.getSystem().getDisplayMetrics().heightPixels;
                int height = (int) (heightPixels * mHeight);
                if (view.getLayoutParams() != null) {
                    view.getLayoutParams().height = height;
                } else {
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                }
                view.requestLayout();
                // With the sheet found, it is forced expanded and made non-hideable so it cannot
                // be swiped down; without it, the dialog is made non-cancelable instead.
                if (bottomSheet != null) {
                    BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
                    if (behavior.getState() != BottomSheetBehavior.STATE_EXPANDED)
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    behavior.setPeekHeight(height);
                    behavior.setHideable(false);
                } else {
                    setCancelable(false);
                }
                // Removing the listener makes the resize run once; otherwise the requestLayout
                // above would fire it again on every layout pass.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }
}
