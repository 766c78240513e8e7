/*
 * Fills an answer-row holder from an inflated row. It finds the row container, the number label,
 * the four option labels and the divider. It also loads the colors, drawables and number format
 * string from resources through the view's context. Unbind later clears only the view references
 * and leaves the resource values on the holder.
 */
package com.belmevex.janki.adapter.exam;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belmevex.janki.R;

public class AnswerChooseAdapter$ViewHolder_ViewBinding implements Unbinder {
    private AnswerChooseAdapter.ViewHolder target;

    public AnswerChooseAdapter$ViewHolder_ViewBinding(AnswerChooseAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup passes its field name, so a missing id in the layout is reported against
        // that field.
        target.item_content = Utils.findRequiredViewAsType(source, R.id.item_content, "field 'item_content'", LinearLayout.class);
        target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
        target.tv_1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv_1'", TextView.class);
        target.tv_2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv_2'", TextView.class);
        target.tv_3 = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'tv_3'", TextView.class);
        target.tv_4 = Utils.findRequiredViewAsType(source, R.id.tv_4, "field 'tv_4'", TextView.class);
        target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");

        // Colors and drawables go through ContextCompat, so they resolve against the row view's
        // own context.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.colorTextBlack = ContextCompat.getColor(context, R.color.colorBlack);
        target.colorWhite = ContextCompat.getColor(context, R.color.colorWhite);
        target.ic_ticked = ContextCompat.getDrawable(context, R.drawable.ic_ticked);
        target.ic_wrong = ContextCompat.getDrawable(context, R.drawable.ic_wrong_2);
        target.ic_warning = ContextCompat.getDrawable(context, R.drawable.ic_warning);
        target.bg_button_green_2 = ContextCompat.getDrawable(context, R.drawable.bg_button_green_2);
        target.bg_button_red = ContextCompat.getDrawable(context, R.drawable.bg_button_red);
        target.bg_button_white_2 = ContextCompat.getDrawable(context, R.drawable.bg_button_white_3);
        target.bg_button_yellow = ContextCompat.getDrawable(context, R.drawable.bg_button_yellow);
        target.bg_button_white_3 = ContextCompat.getDrawable(context, R.drawable.bg_button_white_3);
        // The adapter's bind step uses this string as a format pattern, filled with the question
        // number.
        target.question_number = res.getString(R.string.question_number_2);
    }

    @Override
    public void unbind() {
        AnswerChooseAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is copied to a local and the field nulled before clearing, so a repeated
        // unbind throws instead of touching the holder again.
        this.target = null;

        // Only the view fields are cleared; the colors, drawables and format string stay on the
        // holder.
        target.item_content = null;
        target.tv_number = null;
        target.tv_1 = null;
        target.tv_2 = null;
        target.tv_3 = null;
        target.tv_4 = null;
        target.view_line = null;
    }
}
