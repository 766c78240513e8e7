/*
 * Shows one intro page from two arguments: newInstance stores a caption under "content" and a
 * drawable resource id under "image". onCreateView inflates the page layout and copies both values
 * into its image and text views.
 */
package com.belmevex.janki.fragment.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belmevex.janki.R;

/**
 * One page of the intro tour: a picture of a feature and its caption.
 */
public class InsideContentIntroFragment extends Fragment {

    public static InsideContentIntroFragment newInstance(String content, int image) {
        InsideContentIntroFragment fragment = new InsideContentIntroFragment();
        Bundle args = new Bundle();
        args.putString("content", content);
        args.putInt("image", image);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inside_content_intro, container, false);
        ImageView imgIntro = view.findViewById(R.id.imgIntro);
        TextView tvIntro = view.findViewById(R.id.tvIntro);
        // requireArguments throws IllegalStateException when the fragment was made without
        // arguments, so it must be created through newInstance. image must be a valid drawable
        // resource id.
        imgIntro.setImageResource(requireArguments().getInt("image"));
        tvIntro.setText(requireArguments().getString("content"));
        return view;
    }
}
