/*
 * Shows one banner page. newInstance stores a drawable id, a title and a text in the arguments.
 * onCreateView only inflates the layout, and onViewCreated reads the arguments back into the image
 * and the two text views once that layout exists.
 */
package com.belmevex.janki.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.belmevex.janki.R;

/**
 * One page of the premium banner pager: a picture, a title and a text about what Premium gives.
 */
public class ShowBannerPremiumFragment extends Fragment {

    public static ShowBannerPremiumFragment newInstance(@DrawableRes int img, String title, String content) {
        ShowBannerPremiumFragment fragment = new ShowBannerPremiumFragment();
        Bundle args = new Bundle();
        args.putInt("img", img);
        args.putString("title", title);
        args.putString("content", content);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.item_banner_pre, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the layout stays as inflated, with no picture or text set; unlike the
        // intro page, this does not throw.
        if (args == null) return;
        ImageView imgBanner = view.findViewById(R.id.imgBanner);
        TextView tvTitle = view.findViewById(R.id.banner_title_tv);
        TextView tvContent = view.findViewById(R.id.banner_content_tv);
        // img must be a drawable resource id, as the @DrawableRes on newInstance asks. A missing
        // key reads as 0, and a missing title or content reads as null.
        imgBanner.setImageResource(args.getInt("img"));
        tvTitle.setText(args.getString("title"));
        tvContent.setText(args.getString("content"));
    }
}
