/*
 * Wires an explanation page fragment to its layout: seven views into fields, four buttons to
 * action, and one string. unbind clears the views and the listeners, and it may run only once.
 */
package com.belmevex.janki.fragment.exam.explain;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmevex.janki.R;

/**
 * Binds the explanation page's views, its string and the four quick-search buttons handled by
 * action(View); unbinding releases them.
 */
public class ExpainQuestionFragment_ViewBinding implements Unbinder {
    private ExpainQuestionFragment target;

    /**
     * Kept only so unbind can remove the listeners.
     */
    private View[] clickViews;

    @UiThread
    public ExpainQuestionFragment_ViewBinding(final ExpainQuestionFragment target, View source) {
        this.target = target;

        target.webview_explain = Utils.findRequiredViewAsType(source, R.id.webview_explain, "field 'webview_explain'", WebView.class);
        target.quick_search = Utils.findRequiredViewAsType(source, R.id.quick_search, "field 'quick_search'", RelativeLayout.class);
        // This view is also one of the four click views below and is looked up a second time
        // there.
        target.btn_speak_quick_search = Utils.findRequiredViewAsType(source, R.id.btn_speak_quick_search, "field 'btn_speak_quick_search' and method 'action'", ImageView.class);
        target.tv_word_quick_search = Utils.findRequiredViewAsType(source, R.id.tv_word_quick_search, "field 'tv_word_quick_search'", TextView.class);
        target.tv_mean_quick_search = Utils.findRequiredViewAsType(source, R.id.tv_mean_quick_search, "field 'tv_mean_quick_search'", TextView.class);
        // Bound as a plain View, so no type check applies to it.
        target.view_search_quick_search = Utils.findRequiredView(source, R.id.view_search_quick_search, "field 'view_search_quick_search'");
        target.pb_quick_search = Utils.findRequiredViewAsType(source, R.id.pb_quick_search, "field 'pb_quick_search'", ProgressBar.class);

        // Three of these buttons have no field; they exist in this binding only as click views.
        int[] ids = {R.id.btn_copy_quick_search, R.id.btn_save_quick_search, R.id.btn_speak_quick_search, R.id.btn_close_quick_search};
        clickViews = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'action'");
            // action receives the clicked view, so it has to tell the four buttons apart by the
            // view's id.
            clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.action(p0);
                }
            });
        }

        // Read once at bind time and left in place by unbind.
        target.connect_network = source.getContext().getResources().getString(R.string.connect_network);
    }

    @CallSuper
    @Override
    public void unbind() {
        ExpainQuestionFragment target = this.target;
        // A second unbind throws here, before anything is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webview_explain = null;
        target.quick_search = null;
        target.btn_speak_quick_search = null;
        target.tv_word_quick_search = null;
        target.tv_mean_quick_search = null;
        target.view_search_quick_search = null;
        target.pb_quick_search = null;

        // Clearing the listeners drops each view's hold on the fragment through its handler.
        for (View view : clickViews) view.setOnClickListener(null);
        clickViews = null;
    }
}
