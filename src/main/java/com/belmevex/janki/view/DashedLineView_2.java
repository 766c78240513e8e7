/*
 * Draws one dashed line through the centre of the view, either horizontal or vertical. The
 * constructor reads dash length, gap, thickness and orientation from the DividerView styled
 * attributes, falls back to fixed pixel defaults and the caller's defaultOrientation, and builds
 * the single Paint that onDraw reuses.
 */
package com.belmevex.janki.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belmevex.janki.R;

public class DashedLineView_2 extends View {

    public static int ORIENTATION_HORIZONTAL = 0;
    public static int ORIENTATION_VERTICAL = 1;
    private int orientation;
    private Paint mPaint;

    public DashedLineView_2(Context context, int defaultOrientation) {
        this(context, null, defaultOrientation);
    }

    public DashedLineView_2(Context context, AttributeSet attrs, int defaultOrientation) {
        super(context, attrs);

        // When attrs is null, as from the two-argument constructor, no values are found and every
        // read below returns its default.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.DividerView,
                0, 0);

        int color = 0, dashGap = 0, dashSize = 0, itemSize = 0;
        try {
            dashGap = a.getDimensionPixelSize(R.styleable.DividerView_dvDashGap, 12);
            dashSize = a.getDimensionPixelSize(R.styleable.DividerView_dvDashLength, 15);
            itemSize = a.getDimensionPixelSize(R.styleable.DividerView_dvItemSize, 10);
            // The color comes from a resource rather than an attribute, so layout XML cannot
            // change it.
            color = context.getResources().getColor(R.color.colorGray_4);
            orientation = a.getInt(R.styleable.DividerView_dvOrientation, defaultOrientation);
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            a.recycle();
        }

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);
        // Stroke thickness comes from dvItemSize; dvDashGap sets the gap length between dashes.
        mPaint.setStrokeWidth(itemSize);
        // Dash pattern is dashSize on, dashGap off, e.g. 15px dash then 12px gap by default.
        mPaint.setPathEffect(new DashPathEffect(new float[]{dashSize, dashGap},0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only 0 selects horizontal; any other orientation value draws a vertical line.
        if (orientation == ORIENTATION_HORIZONTAL) {
            // The line spans the full width at half the height, e.g. y=10 in a 20px-tall view.
            float centerY = getHeight() * 0.5f;
            canvas.drawLine(0, centerY, getWidth(), centerY, mPaint);
        } else {
            float centerX = getWidth() * 0.5f;
            canvas.drawLine(centerX, 0, centerX, getHeight(), mPaint);
        }
    }
}
