/*
 * Connects ExamFragment's annotated fields and click handler to the inflated layout and string
 * resources, and clears them again on unbind. The constructor looks up each view by id and casts
 * it, reads the four strings from the source view's resources, and routes place_holder clicks to
 * target.action. unbind nulls the view fields and detaches that click listener.
 */
package com.belmevex.janki.fragment.main;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belmevex.janki.R;

public class ExamFragment_ViewBinding implements Unbinder {
    private ExamFragment target;

    /**
     * Kept so unbind can remove the click listener it sets on place_holder.
     */
    private View view7f0a02a6;

    @UiThread
    public ExamFragment_ViewBinding(final ExamFragment target, View source) {
        this.target = target;

        View view;
        target.iv_bottom = Utils.findRequiredViewAsType(source, R.id.iv_bottom, "field 'iv_bottom'", ImageView.class);
        target.rv_exam = Utils.findRequiredViewAsType(source, R.id.rv_exam, "field 'rv_exam'", RecyclerView.class);
        // One lookup serves both the place_holder field and the click binding, and a missing id
        // fails here with that description.
        view = Utils.findRequiredView(source, R.id.place_holder, "field 'place_holder' and method 'action'");
        //noinspection Annotator
        target.place_holder = Utils.castView(view, R.id.place_holder, "field 'place_holder'", RelativeLayout.class);
        view7f0a02a6 = view;
        // Butter Knife's debouncing listener drops a click that follows one still being handled,
        // so a rapid double tap calls action once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.action(p0);
            }
        });
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);

        Context context = source.getContext();
        Resources res = context.getResources();
        target.data_update = res.getString(R.string.data_update);
        target.no_connection = res.getString(R.string.no_connection_1);
        target.connect_network = res.getString(R.string.connect_network);
        target.download_continue = res.getString(R.string.download_continue);
    }

    @CallSuper
    @Override
    public void unbind() {
        ExamFragment target = this.target;
        // Clearing target first makes a second unbind call throw instead of running the cleanup
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_bottom = null;
        target.rv_exam = null;
        target.place_holder = null;
        target.tv_content = null;
        target.tv_title = null;


        view7f0a02a6.setOnClickListener(null);
        view7f0a02a6 = null;

    }
}
