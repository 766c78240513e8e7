/*
 * Builds a tappable word chip: a wrap-content RelativeLayout holding a CardView, which holds a
 * bold 16sp TextView. Tapping the text reports the chip's position through the callback. setSelect
 * switches between a green card with white text and a white card with black text. Only the
 * four-argument constructor builds the children.
 */
package com.belmevex.janki.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.belmevex.janki.R;
import com.belmevex.janki.helper.GlobalHelper;
import com.belmevex.janki.listener.IntergerCallback;

public class ItemTextView extends RelativeLayout {
    private TextView tv_word;
    private Context context;
    private CardView cardView;

    /**
     * Builds no children, so cardView, tv_word and context stay null and setSelect does nothing on
     * such an instance.
     */
    public ItemTextView(Context context) {
        super(context);
    }

    public ItemTextView(Context context, String word, int position, IntergerCallback result) {
        super(context);
        initUI(context, word, position, result);
    }

    private void initUI(Context context, String word, int position, IntergerCallback result) {
        this.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.context = context;

        // Converted from dp to pixels: a 2dp margin around the card, 8dp top and bottom padding
        // and 16dp left and right padding on the text.
        int margin = (int) GlobalHelper.convertDpToPixel(2.0f, context);
        int padding = (int) GlobalHelper.convertDpToPixel(8.0f, context);
        int padding_lr = (int) GlobalHelper.convertDpToPixel(16.0f, context);

        cardView = new CardView(context);
        RelativeLayout.LayoutParams params_card = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params_card.setMargins(margin, margin, margin, margin);
        cardView.setLayoutParams(params_card);
        this.addView(cardView);
        cardView.setBackground(context.getResources().getDrawable(R.drawable.bg_button_white_6));

        tv_word = new TextView(context);
        tv_word.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tv_word.setPadding(padding_lr, padding, padding_lr, padding);
        tv_word.setTextColor(getResources().getColor(R.color.colorTextBlack));
        tv_word.setTypeface(tv_word.getTypeface(), Typeface.BOLD);
        tv_word.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        tv_word.setGravity(Gravity.CENTER_HORIZONTAL);
        tv_word.setText(word);
        cardView.addView(tv_word);

        TypedValue outValue = new TypedValue();
        // Passing true resolves references, so resourceId names the theme's touch-feedback
        // drawable. Set on the text view, the feedback covers the area inside the card.
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        tv_word.setBackgroundResource(outValue.resourceId);

        // The position is captured at construction. With a null callback, taps are ignored.
        tv_word.setOnClickListener(view -> {
            if(result != null) {
                result.execute(position);
            }
        });
    }

    public void setSelect(boolean select) {
        // The null checks matter only for chips made with the one-argument constructor.
        if(cardView != null) {
            cardView.setBackground((select ? context.getResources().getDrawable(R.drawable.bg_button_green_6) : context.getResources().getDrawable(R.drawable.bg_button_white_6)));
        }

        if(tv_word != null) {
            tv_word.setTextColor((select ? context.getResources().getColor(R.color.colorWhite) : context.getResources().getColor(R.color.colorTextBlack)));
        }
    }
}
