/*
 * setText parses the brace markup into a spannable string in which each base carries a RubySpan.
 * The span's getSize tells the layout how wide the base is and how much higher the line must rise.
 * Its draw then paints the base and its reading centred in that width. Both methods build the same
 * half-size paint, so what is measured is what is drawn.
 */
package com.belmevex.janki.view.furiganaview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * TextView that shows text in the "{base;reading}" form made by MyFuriganaView.htlm2Furigana:
 * each reading is drawn in half-size type centred over its base, and the text itself (what
 * getText returns) holds only the bases.
 */
public class FuriganaTextView extends AppCompatTextView {
    /**
     * Base and reading must each be non-empty and free of braces and semicolons. For example,
     * "{食;た}べる" matches once with base 食 and reading た, while "{;た}" does not match and stays as
     * literal text.
     */
    private static final Pattern FURIGANA = Pattern.compile("\\{([^{};]+);([^{};]+)\\}");
    private static final float READING_SCALE = 0.5f;

    public FuriganaTextView(Context context) {
        super(context);
    }

    public FuriganaTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FuriganaTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Parts that are not in the "{base;reading}" form are shown as they are.
     */
    public void setText(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (text != null) {
            Matcher matcher = FURIGANA.matcher(text);
            // last is the input index just after the previous match. The text between matches, and
            // after the final match, is copied unchanged.
            int last = 0;
            while (matcher.find()) {
                builder.append(text, last, matcher.start());
                int start = builder.length();
                builder.append(matcher.group(1));
                // The span covers only the appended base, so the view's text holds the base while
                // the reading lives in the span. EXCLUSIVE_EXCLUSIVE keeps the span from growing
                // over text inserted at its edges.
                builder.setSpan(new RubySpan(matcher.group(2)), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                last = matcher.end();
            }
            builder.append(text, last, text.length());
        }
        // A null argument ends here with an empty builder, so the view is cleared rather than
        // showing "null".
        super.setText(builder);
    }

    /**
     * Draws its base with the reading above it; the line is made taller by the reading's height.
     */
    private static class RubySpan extends ReplacementSpan {
        private final String reading;

        RubySpan(String reading) {
            this.reading = reading;
        }

        private static TextPaint readingPaint(Paint paint) {
            TextPaint readingPaint = new TextPaint(paint);
            readingPaint.setTextSize(paint.getTextSize() * READING_SCALE);
            return readingPaint;
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
            TextPaint readingPaint = readingPaint(paint);
            if (fm != null) {
                Paint.FontMetricsInt base = paint.getFontMetricsInt();
                // extra is the reading's full line height, rounded up. Lowering ascent and top by
                // it reserves that room above the base, while descent, bottom and leading stay
                // those of the base font.
                int extra = (int) Math.ceil(readingPaint.descent() - readingPaint.ascent());
                fm.ascent = base.ascent - extra;
                fm.top = base.top - extra;
                fm.descent = base.descent;
                fm.bottom = base.bottom;
                fm.leading = base.leading;
            }
            // The span is as wide as the wider of base and reading, rounded up. For example, a
            // 20.3px base under a 30px reading gives 30.
            return (int) Math.ceil(Math.max(paint.measureText(text, start, end), readingPaint.measureText(reading)));
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, @NonNull Paint paint) {
            TextPaint readingPaint = readingPaint(paint);
            float baseWidth = paint.measureText(text, start, end);
            float readingWidth = readingPaint.measureText(reading);
            float width = Math.max(baseWidth, readingWidth);
            canvas.drawText(text, start, end, x + (width - baseWidth) / 2, y, paint);
            // paint.ascent() is negative, so y + ascent is the top of the base text. Subtracting
            // the reading's descent puts the reading's baseline where its lowest glyph parts just
            // reach that top.
            canvas.drawText(reading, x + (width - readingWidth) / 2, y + paint.ascent() - readingPaint.descent(), readingPaint);
        }
    }
}
