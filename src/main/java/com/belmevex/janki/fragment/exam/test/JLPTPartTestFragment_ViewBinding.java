/*
 * Connects JLPTPartTestFragment's annotated fields to the views of its inflated layout, routes
 * clicks to its handler methods, and undoes both in unbind. The constructor looks up each view by
 * id in source, stores it in the fragment's package-private field, and attaches click listeners
 * that call onClick, playPauseAudio, skipNextAudio and skipBackAudio. It also resolves the
 * jlpt_prepare_failed string from the source view's resources. unbind may run once; it clears the
 * fragment's view fields and detaches the listeners from the stored clickable views.
 */
package com.belmevex.janki.fragment.exam.test;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmevex.janki.R;

public class JLPTPartTestFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; its null value is how a second unbind is
     * detected.
     */
    private JLPTPartTestFragment target;

    /**
     * The four clickable views are kept so unbind can remove the listeners set on them.
     */
    private View view7f0a02a7;
    private View view7f0a0088;
    private View view7f0a0083;
    private View view7f0a007f;

    @UiThread
    public JLPTPartTestFragment_ViewBinding(final JLPTPartTestFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an exception naming the field when the id is missing or
        // the view has another type, so a layout lacking any of these views stops binding at once.
        target.placeHolder = Utils.findRequiredViewAsType(source, R.id.place_holder, "field 'placeHolder'", RelativeLayout.class);
        target.placeHolderTextView = Utils.findRequiredViewAsType(source, R.id.place_holder_tv, "field 'placeHolderTextView'", TextView.class);
        // The description names both the field and the method, since this one lookup serves the
        // reload button field and its click handler.
        view = Utils.findRequiredView(source, R.id.place_holder_btn, "field 'placeHolderReloadButton' and method 'onClick'");
        target.placeHolderReloadButton = Utils.castView(view, R.id.place_holder_btn, "field 'placeHolderReloadButton'", Button.class);
        view7f0a02a7 = view;
        // DebouncingOnClickListener ignores rapid repeated clicks before forwarding to the
        // fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.audioLayout = Utils.findRequiredViewAsType(source, R.id.audio_layout, "field 'audioLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btnPlay, "field 'btnPlayPause' and method 'playPauseAudio'");
        target.btnPlayPause = Utils.castView(view, R.id.btnPlay, "field 'btnPlayPause'", ImageButton.class);
        view7f0a0088 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.playPauseAudio();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnFastForward, "field 'btnFastForward' and method 'skipNextAudio'");
        target.btnFastForward = Utils.castView(view, R.id.btnFastForward, "field 'btnFastForward'", ImageButton.class);
        view7f0a0083 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed through so the fragment can animate that button.
                target.skipNextAudio(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnBackForward, "field 'btnBackForward' and method 'skipBackAudio'");
        target.btnBackForward = Utils.castView(view, R.id.btnBackForward, "field 'btnBackForward'", ImageButton.class);
        view7f0a007f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.skipBackAudio(p0);
            }
        });
        target.mSeekBarPlayer = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBarPlayer'", SeekBar.class);
        target.mMediaTime = Utils.findRequiredViewAsType(source, R.id.curentTime, "field 'mMediaTime'", TextView.class);
        target.mTotalTime = Utils.findRequiredViewAsType(source, R.id.totalTime, "field 'mTotalTime'", TextView.class);

        Context context = source.getContext();
        // The string is read once, at bind time, from the layout's context.
        target.jlpt_prepare_failed = context.getResources().getString(R.string.jlpt_prepare_failed);
    }

    @CallSuper
    @Override
    public void unbind() {
        JLPTPartTestFragment target = this.target;
        // A second call throws, because the first set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.placeHolder = null;
        target.placeHolderTextView = null;
        target.placeHolderReloadButton = null;
        target.progressBar = null;
        target.webView = null;
        target.audioLayout = null;
        target.btnPlayPause = null;
        target.btnFastForward = null;
        target.btnBackForward = null;
        target.mSeekBarPlayer = null;
        target.mMediaTime = null;
        target.mTotalTime = null;

        // Removing the listeners drops the views' references to the fragment held through the
        // anonymous listeners.
        view7f0a02a7.setOnClickListener(null);
        view7f0a02a7 = null;
        view7f0a0088.setOnClickListener(null);
        view7f0a0088 = null;
        view7f0a0083.setOnClickListener(null);
        view7f0a0083 = null;
        view7f0a007f.setOnClickListener(null);
        view7f0a007f = null;
    }
}
