/*
 * Wires a question page fragment to its layout. It looks up twenty views into the fragment's
 * fields, routes seven buttons to the fragment's action method, and reads a colour, two drawables
 * and ten strings. The constructor does all of this at once, and unbind undoes the view and
 * listener parts. The fragment must call unbind exactly once, when its view goes away, because a
 * second call throws.
 */
package com.belmevex.janki.fragment.exam;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmevex.janki.R;
import com.belmevex.janki.view.viewpager.Custom2ViewPager;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds the question page's views, resources and the seven buttons handled by action(View);
 * unbinding releases them.
 */
public class JLPTPartQuestionFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind nulls it, so a second call is detected.
     */
    private JLPTPartQuestionFragment target;

    /**
     * Kept so unbind can clear the listeners, including the one on btn_cancel_explain, which has
     * no field.
     */
    private View[] clickViews;

    @UiThread
    public JLPTPartQuestionFragment_ViewBinding(final JLPTPartQuestionFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the quoted field when the id is
        // missing from the layout or the view has another type, so a layout change breaks binding
        // here at once.
        target.webView = Utils.findRequiredViewAsType(source, R.id.webview_question, "field 'webView'", WebView.class);
        target.view_pager_choose = Utils.findRequiredViewAsType(source, R.id.view_pager_choose, "field 'view_pager_choose'", Custom2ViewPager.class);
        target.tv_question = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tv_question'", TextView.class);
        target.tab_answer = Utils.findRequiredViewAsType(source, R.id.tab_answer, "field 'tab_answer'", TabLayout.class);
        target.pb_loading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb_loading'", ProgressBar.class);
        target.btn_report = Utils.findRequiredViewAsType(source, R.id.btn_report, "field 'btn_report' and method 'action'", ImageView.class);
        // The same view is looked up again below for its click listener.
        target.btnPlayPause = Utils.findRequiredViewAsType(source, R.id.btnPlay, "field 'btnPlayPause' and method 'action'", ImageButton.class);
        target.mMediaTime = Utils.findRequiredViewAsType(source, R.id.curentTime, "field 'mMediaTime'", TextView.class);
        target.mTotalTime = Utils.findRequiredViewAsType(source, R.id.totalTime, "field 'mTotalTime'", TextView.class);
        target.mSeekBarPlayer = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBarPlayer'", SeekBar.class);
        target.btnBackForward = Utils.findRequiredViewAsType(source, R.id.btnBackForward, "field 'btnBackForward' and method 'action'", ImageButton.class);
        target.btnFastForward = Utils.findRequiredViewAsType(source, R.id.btnFastForward, "field 'btnFastForward' and method 'action'", ImageButton.class);
        target.tv_error = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tv_error'", TextView.class);
        target.btn_reload = Utils.findRequiredViewAsType(source, R.id.btn_reload, "field 'btn_reload' and method 'action'", TextView.class);
        target.audioLayout = Utils.findRequiredViewAsType(source, R.id.audio_layout, "field 'audioLayout'", LinearLayout.class);
        target.btn_expand_explain = Utils.findRequiredViewAsType(source, R.id.btn_expand_explain, "field 'btn_expand_explain' and method 'action'", ImageView.class);
        target.rl_explain = Utils.findRequiredViewAsType(source, R.id.rl_explain, "field 'rl_explain'", RelativeLayout.class);
        target.layout_explain = Utils.findRequiredViewAsType(source, R.id.layout_explain, "field 'layout_explain'", CardView.class);
        target.layout_content = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layout_content'", RelativeLayout.class);
        target.layout_content_question = Utils.findRequiredViewAsType(source, R.id.layout_content_question, "field 'layout_content_question'", RelativeLayout.class);

        // the seven buttons of the question and explanation area all go to action(View)
        int[] ids = {R.id.btnBackForward, R.id.btnFastForward, R.id.btnPlay, R.id.btn_reload,
                R.id.btn_expand_explain, R.id.btn_report, R.id.btn_cancel_explain};
        // The order of ids has no meaning: every button gets the same handler, and action tells
        // them apart by the clicked view.
        clickViews = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'action'");
            // DebouncingOnClickListener ignores a click that comes right after one it has just
            // passed on. That state is shared across all such listeners, so a double tap calls
            // action once.
            clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    // target is the final parameter captured here, so the listener keeps the
                    // fragment reachable until unbind removes it.
                    target.action(p0);
                }
            });
        }

        // Resources are read once here with the view's context, so they follow the configuration
        // at bind time; unbind leaves them set.
        Context context = source.getContext();
        Resources res = context.getResources();
        // colorButtonLogin holds a resolved colour int, not a resource id.
        target.colorButtonLogin = ContextCompat.getColor(context, R.color.colorButtonLogin);
        target.bg_explain = ContextCompat.getDrawable(context, R.drawable.bg_explain);
        target.bg_button_white_10 = ContextCompat.getDrawable(context, R.drawable.bg_button_white_10);
        target.question_number = res.getString(R.string.question_number);
        target.no_connection = res.getString(R.string.no_connection);
        target.loadingError = res.getString(R.string.loadingError);
        target.explain = res.getString(R.string.explain_2);
        target.paragraph = res.getString(R.string.paragraph);
        target.subtitle = res.getString(R.string.subtitle);
        target.translation = res.getString(R.string.translation);
        target.language = res.getString(R.string.language);
        target.grammar_2 = res.getString(R.string.grammar_2);
        target.vocabulary_2 = res.getString(R.string.vocabulary_2);
    }

    @CallSuper
    @Override
    public void unbind() {
        JLPTPartQuestionFragment target = this.target;
        // This check runs before anything is cleared, so a second unbind fails fast instead of
        // touching views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the view references lets the destroyed view tree be freed while the fragment
        // itself lives on.
        target.webView = null;
        target.view_pager_choose = null;
        target.tv_question = null;
        target.tab_answer = null;
        target.pb_loading = null;
        target.btn_report = null;
        target.btnPlayPause = null;
        target.mMediaTime = null;
        target.mTotalTime = null;
        target.mSeekBarPlayer = null;
        target.btnBackForward = null;
        target.btnFastForward = null;
        target.tv_error = null;
        target.btn_reload = null;
        target.audioLayout = null;
        target.btn_expand_explain = null;
        target.rl_explain = null;
        target.layout_explain = null;
        target.layout_content = null;
        target.layout_content_question = null;

        // Removing the listeners breaks the link from the views back to the fragment that each
        // listener holds.
        for (View view : clickViews) view.setOnClickListener(null);
        clickViews = null;
    }
}
