/*
 * Shows one Japanese example sentence: a header with the sentence in furigana and its meaning, a
 * speaker button that reads the sentence aloud, and a tabbed pager built from the same sentence.
 * onCreate reads the content, transcription and mean extras, fills the header, starts a Japanese
 * TextToSpeech engine and wires the pager to the tabs. The sentence in content feeds the header,
 * the pager adapter and speech. The speech engine lives from onCreate until onDestroy shuts it
 * down.
 */
package com.belmevex.janki.activity;

import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.belmevex.janki.R;
import com.belmevex.janki.adapter.DepthPageTransformer;
import com.belmevex.janki.adapter.MyViewPagerAdapter;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.helper.StringHelper;
import com.belmevex.janki.view.viewpager.Custom2ViewPager;
import com.belmevex.janki.view.furiganaview.FuriganaTextView;
import com.belmevex.janki.view.furiganaview.MyFuriganaView;
import com.google.android.material.tabs.TabLayout;
import com.mannan.translateapi.TranslateAPI;

import java.util.Locale;

public class DetailExampleWordActivity extends BaseActivity implements View.OnClickListener {
    private Custom2ViewPager viewPager;

    //Header
    private FuriganaTextView detailExampleFuriganaTv;
    private TextView detailExampleMeanTv;

    /**
     * Copied from the launching intent in onCreate before setDataHeader and setupViewPager run,
     * since both of them read these fields.
     */
    private String content;
    private String transcription;
    private String mean;
    /**
     * Created in onCreate and released in onDestroy; speak relies on it being non-null.
     */
    private TextToSpeech textToSpeech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detail_example_word);

        //init
        ImageView imgBack = findViewById(R.id.imgBack);
        detailExampleFuriganaTv = findViewById(R.id.detail_example_furigana_tv);
        ImageView detailExampleVolumeImg = findViewById(R.id.detail_example_volume_img);
        detailExampleMeanTv = findViewById(R.id.detail_example_mean_tv);

        TabLayout tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);


        Intent intent = getIntent();

        content = intent.getStringExtra("content");
        transcription = intent.getStringExtra("transcription");
        mean = intent.getStringExtra("mean");
        setDataHeader();

        //Init TextToSpeech
        textToSpeech = new TextToSpeech(this, status -> {
            if (status == TextToSpeech.SUCCESS) {
                int result = textToSpeech.setLanguage(Locale.JAPAN);
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.e("TTS", "Language not supported");
                } else {
                    Log.e("TTS", "Something wrong");
                }
            } else {
                Log.e("TTS", "Initialization failed");
            }
        });

        detailExampleVolumeImg.setOnClickListener(this);
        imgBack.setOnClickListener(this);

        setupViewPager();
        tabLayout.setupWithViewPager(viewPager);
    }

    //Set adapter view pager
    private void setupViewPager() {
        // The adapter gets the same sentence as the header, so each page works on the sentence
        // shown above it.
        MyViewPagerAdapter viewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), content, DetailExampleWordActivity.this);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(0);
        // Passing true draws pages in reverse order, which the depth transform needs so the
        // incoming page sits under the outgoing one.
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    //Set content header
    private void setDataHeader() {
        // Merges the sentence with its reading into an HTML string, which htlm2Furigana then turns
        // into the text the furigana view shows.
        String htmlString = MyFuriganaView.stringToFurigana(content, transcription);
        detailExampleFuriganaTv.setText(MyFuriganaView.htlm2Furigana(htmlString));
        // The literal "xxx" in mean takes a separate path: Vietnamese users get mean as it stands,
        // and everyone else gets the sentence translated on the fly.
        if (mean.equals("xxx")) {
            if (isVietNamese()) {
                try {
                    // If capitalising the first letter throws, the meaning field is left empty
                    // instead of crashing the screen.
                    detailExampleMeanTv.setText(StringHelper.upperCaseFirstLetter(mean));
                } catch (Exception e) {
                    detailExampleMeanTv.setText("");
                }
            } else {
                // Requests a Japanese to English translation of the whole sentence. The meaning
                // field stays blank until onSuccess fills it, and on failure it stays blank
                // because that path only logs.
                TranslateAPI translateAPI = new TranslateAPI("ja", "en", content);
                translateAPI.setTranslateListener(new TranslateAPI.TranslateListener() {
                    @Override
                    public void onSuccess(String translatedText) {
                        com.belmevex.janki.Log.d("Grammar Example", "onSuccess: " + translatedText);
                        detailExampleMeanTv.setText(translatedText);
                    }

                    @Override
                    public void onFailure(String ErrorText) {
                        com.belmevex.janki.Log.d("Grammar Example", "onFailure: " + ErrorText);
                    }
                });
            }
        } else {
            try {
                detailExampleMeanTv.setText(StringHelper.upperCaseFirstLetter(mean));
            } catch (Exception e) {
                detailExampleMeanTv.setText("");
            }
        }
    }

    //Using TextToSpeech
    private void speak(String content) {
        // QUEUE_FLUSH drops whatever is still being spoken, so a second tap restarts the sentence
        // instead of queueing it again.
        textToSpeech.speak(content, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onDestroy() {
        // The engine is stopped and then shut down before super.onDestroy, so it is released while
        // the activity still exists.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimationHelper.backActivity(this);
    }

    @Override
    public void onClick(View v) {
        // The click action runs inside the callback given to ScaleAnimation (scale 0.96f), so it
        // reacts after the press animation.
        AnimationHelper.ScaleAnimation(v, () -> {
            switch (v.getId()) {
                case R.id.imgBack:
                    // finish comes first and the back transition is applied after it, the same
                    // order onBackPressed uses.
                    finish();
                    AnimationHelper.backActivity(this);
                    break;
                case R.id.detail_example_volume_img:
                    speak(content);
                    break;
            }
        }, 0.96f);
    }
}
