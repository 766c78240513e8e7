/*
 * Fills JLPTDetailAnswer's tab layout and pager fields from its inflated view and its drawable and
 * label strings from resources, all in the constructor. unbind clears only the two view references
 * and may run once; a second call throws IllegalStateException.
 */
package com.belmevex.janki.fragment.exam.detail;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belmevex.janki.R;
import com.belmevex.janki.view.viewpager.Custom2ViewPager;
import com.google.android.material.tabs.TabLayout;

public class JLPTDetailAnswer_ViewBinding implements Unbinder {
    private JLPTDetailAnswer target;

    @UiThread
    public JLPTDetailAnswer_ViewBinding(JLPTDetailAnswer target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, naming
        // the field in the message.
        target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", TabLayout.class);
        target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", Custom2ViewPager.class);

        Context context = source.getContext();
        Resources resources = context.getResources();
        // Resources are read through the source view's context, so they follow that context's
        // configuration.
        target.bg_button_white_11 = ContextCompat.getDrawable(context, R.drawable.bg_button_white_11);
        target.all = resources.getString(R.string.all);
        target.ticked = resources.getString(R.string.ticked);
        target.not_tick = resources.getString(R.string.not_tick);
    }

    @Override
    public void unbind() {
        JLPTDetailAnswer target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tab_layout = null;
        target.view_pager = null;
    }
}
