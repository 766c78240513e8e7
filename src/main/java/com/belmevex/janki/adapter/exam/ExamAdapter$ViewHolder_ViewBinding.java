/*
 * Fills a level-card holder: it finds the card container and its three text labels in the inflated
 * view. It reads the level format string, five level descriptions and the new-count format string
 * from resources. Unbind clears only the four view references and leaves the strings on the
 * holder.
 */
package com.belmevex.janki.adapter.exam;

import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belmevex.janki.R;

public class ExamAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ExamAdapter.ViewHolder target;

    public ExamAdapter$ViewHolder_ViewBinding(ExamAdapter.ViewHolder target, View source) {
        this.target = target;

        target.item_card = Utils.findRequiredViewAsType(source, R.id.item_card, "field 'item_card'", RelativeLayout.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        target.tv_new_number = Utils.findRequiredViewAsType(source, R.id.tv_new_number, "field 'tv_new_number'", TextView.class);

        // The strings are read once per holder, so every card this holder is later reused for
        // shows the same loaded text.
        Resources res = source.getContext().getResources();
        target.jlpt_level = res.getString(R.string.jlpt_level);
        target.beginner = res.getString(R.string.beginner);
        target.basic_japanese = res.getString(R.string.basic_japanese);
        target.welcome_japan = res.getString(R.string.welcome_japan);
        target.you_professional = res.getString(R.string.you_professional);
        target.senpai = res.getString(R.string.senpai);
        target.jlpt_new = res.getString(R.string.jlpt_new);
    }

    @Override
    public void unbind() {
        ExamAdapter.ViewHolder target = this.target;
        // Works only once: the field is nulled before clearing, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.item_card = null;
        target.tv_title = null;
        target.tv_content = null;
        target.tv_new_number = null;
    }
}
