package com.belmevex.janki.fragment.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.belmevex.janki.R;
import com.belmevex.janki.activity.MainActivity;
import com.belmevex.janki.activity.SplashScreenActivity;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.helper.PreferenceHelper;
import com.belmevex.janki.multi_language.LocaleManager;

/**
 * A simple {@link DialogFragment} subclass.
 * Use the {@link DialogChooseLanguageFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DialogChooseLanguageFragment extends DialogFragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    private PreferenceHelper preferenceHelper;
    private RadioGroup radioGroupCharacter;
    private MainActivity activity;

    public DialogChooseLanguageFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DialogChooseLanguageFragment.
     */
    public static DialogChooseLanguageFragment newInstance(String param1, String param2) {
        DialogChooseLanguageFragment fragment = new DialogChooseLanguageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the index of the checked language radio button.
     */
    private final RadioGroup.OnCheckedChangeListener radioGroupOnCheckedChangeListener = (group, checkedId) -> {

        // find which radio button is selected
        RadioButton b = group.findViewById(checkedId);
        int i = group.indexOfChild(b);
        preferenceHelper.setIndexRadioButton(i);
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        this.preferenceHelper = new PreferenceHelper(getContext(), "com.belmevex.janki");
        // No title: asked here, since the window already holds the content by onViewCreated.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // The stored index is reset from the current locale on every open: 0 for "vi", 1 for
        // anything else, matching child order in the group.
        if(LocaleManager.getLanguagePref(getContext()).equals("vi")){
            preferenceHelper.setIndexRadioButton(0);
        }else{
            preferenceHelper.setIndexRadioButton(1);
        }
        this.activity = ((MainActivity) getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_dialog_choose_language, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        radioGroupCharacter = view.findViewById(R.id.radioGroup_character);
        RadioButton rb_vi = view.findViewById(R.id.radioButton_VN);
        RadioButton rb_en = view.findViewById(R.id.radioButton_EN);
        // The listener is attached before the initial check so that check is also saved.
        radioGroupCharacter.setOnCheckedChangeListener(radioGroupOnCheckedChangeListener);
        getIndexRadio();

        // Clicking a button, even the already selected one, applies the locale and restarts the
        // app.
        rb_en.setOnClickListener(v -> {
            restartApp("en");
        });
        rb_vi.setOnClickListener(v -> {
            restartApp("vi");
        });
    }

    //function get index radioButton that chose last
    private void getIndexRadio() {
        int index = preferenceHelper.getIndexRadioButton();
        RadioButton radio = (RadioButton) radioGroupCharacter.getChildAt(index);
        radio.setChecked(true);
    }
    /**
     * Saves the locale and language, then relaunches from the splash screen so every screen
     * reloads in the new language. Requires the host to be MainActivity.
     */
    private void restartApp(String language){
        LocaleManager.setNewLocale(getContext(), language);
        preferenceHelper.setUserLanguage(language);
        startActivity(new Intent(getContext(), SplashScreenActivity.class));
        AnimationHelper.backActivity(activity);
        activity.finish();
    }
}
