/*
 * Draws a circular percent gauge. Each onDraw reads the view size, paints a full-circle outer
 * track, a white disc over the centre and an inner arc whose sweep encodes progress, then draws
 * the percentage with a "Complete" caption below it. setProgress animates mSweepAngle toward
 * progress times 3.6 degrees. The listener stores each frame's value and invalidates, and the
 * percent is recomputed from the sweep on every draw, so arc and number agree. One Paint is reused
 * throughout, so each step sets every attribute it relies on.
 */
package com.belmevex.janki.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.belmevex.janki.R;

public class CircularProgressBar extends View {

    private final Paint mPaint;
    private int mViewWidth;
    private int mViewHeight;
    /**
     * Android measures angles clockwise from 3 o'clock, so -90 starts every arc at 12 o'clock.
     */
    private final float mStartAngle = -90f;
    private float mSweepAngle = 0;
    private float mMaxSweepAngle = 360;
    /**
     * With a duration of 0, setProgress reaches its target on the first animation frame instead of
     * easing over time.
     */
    private int mAnimationDuration = 0;
    private int mMaxProgress = 100;
    private boolean mDrawText = true;
    private boolean mRoundedCorners = true;
    private int mProgressColorOut;
    private int mProgressColorIn;
    private int mTextColor;

    // <editor-fold defaultstate="collapsed" desc="Constructor ...">
    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Read once here. setProgressColor and setTextColor replace the inner and text colors
        // later; the outer track color has no setter.
        mProgressColorOut = getResources().getColor(R.color.color_circle_bar);
        mProgressColorIn = getResources().getColor(R.color.color_progress);
        mTextColor = getResources().getColor(R.color.color_progress);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    }
    // </editor-fold>

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Size is re-read on every draw, so a resized view redraws with matching geometry.
        initMeasurements();
        drawOutlineArc(canvas);
        drawText(canvas);
    }

    // <editor-fold defaultstate="collapsed" desc="init ...">
    private void initMeasurements() {
        mViewWidth = getWidth();
        mViewHeight = getHeight();
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="drawOutlineArc ...">
    private void drawOutlineArc(Canvas canvas) {
        // Stroke widths scale with the width alone. For a 200x200 view: the outer stroke is 15 and
        // the inner stroke is 10.
        float strokeWidthOut = (float) (mViewWidth / 2.0 * 0.15f);
        float strokeWidthIn = (float) (mViewWidth / 2.0 * 0.1f);
        int diameter = Math.min(mViewWidth, mViewHeight);
        // Half the stroke times two equals the full inner stroke. For a 200px view that is 10, so
        // the inner oval spans 10..190 (radius 90) while the outer oval spans 7.5..192.5.
        float pos_in = (float) (strokeWidthIn / 2.0) * 2;
        RectF outerOval_in = new RectF(pos_in, pos_in, diameter - pos_in, diameter - pos_in);
        float pos = (float) (strokeWidthOut / 2.0);
        RectF outerOval = new RectF(pos, pos, diameter - pos, diameter - pos);

        mPaint.setColor(mProgressColorOut);
        mPaint.setStrokeWidth(strokeWidthOut);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStyle(Paint.Style.STROKE);
        // The full 360-degree sweep draws the complete track regardless of progress.
        canvas.drawArc(outerOval, mStartAngle, mMaxSweepAngle, false, mPaint);

        mPaint.setColor(getResources().getColor(R.color.colorWhite));
        mPaint.setStyle(Paint.Style.FILL);
        // The disc radius is 0.8 of half the smaller side, e.g. 80 for a 200px view. It is drawn
        // before the inner arc, so the arc is never covered.
        canvas.drawCircle(Math.min(mViewWidth, mViewHeight)/2.0f, Math.min(mViewWidth, mViewHeight)/2.0f, Math.min(mViewWidth, mViewHeight)/2.0f * 0.8f, mPaint);

        mPaint.setColor(mProgressColorIn);
        mPaint.setStrokeWidth(strokeWidthIn);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStyle(Paint.Style.STROKE);
        // The inner arc paints over the track: for 200px its band is radius 85..95, inside the
        // track's 85..100.
        canvas.drawArc(outerOval_in, mStartAngle, mSweepAngle, false, mPaint);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="drawText ...">
    private void drawText(Canvas canvas) {
        mPaint.setTextSize(Math.min(mViewWidth, mViewHeight) * 0.4f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStrokeWidth(0);
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mTextColor);

        // For a 200x200 view: text size 80, percent baseline at y 100+20=120, caption baseline at
        // 100+40=140, both centred at x=100.
        int predictY = Math.min(mViewWidth, mViewHeight)/2 + mViewHeight/10;
        int completeY = Math.min(mViewWidth, mViewHeight)/2 + mViewHeight/5;
        int x = Math.min(mViewWidth, mViewHeight)/2;
        // The number comes from the current animated sweep, so it counts up while the arc grows.
        int progress = calcProgressFromSweepAngle(mSweepAngle);
        String predictText = progress + "%";
        canvas.drawText(predictText, x, predictY, mPaint);

        mPaint.setTextSize(Math.min(mViewWidth, mViewHeight) / 9.0f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStrokeWidth(0);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getResources().getColor(R.color.textKanjiRadical));
        canvas.drawText("Complete", x, completeY, mPaint);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Set Functions ...">
    public void setProgress(int progress) {
        // The animation starts from the current sweep, so a new call continues from wherever the
        // arc is, even mid-animation.
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(mSweepAngle, calcSweepAngleFromProgress(progress));
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(mAnimationDuration);
        valueAnimator.addUpdateListener(valueAnimatorListener);
        valueAnimator.start();
    }

    public void setProgressColor(int color) {
        mProgressColorIn = color;
        invalidate();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        invalidate();
    }

    public void showProgressText(boolean show) {
        mDrawText = show;
        invalidate();
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="calcProgressFromSweepAngle ...">
    private int calcProgressFromSweepAngle(float sweepAngle) {
        // Truncates toward zero: a sweep of 180 gives 50, and 359 gives 99, not 100.
        return (int) (mMaxProgress * sweepAngle / mMaxSweepAngle);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="calcSweepAngleFromProgress ...">
    private float calcSweepAngleFromProgress(int progress) {
        // 3.6 degrees per unit with no clamping: 50 gives 180, and 150 gives 540 with the text
        // reading 150%.
        return (mMaxSweepAngle / mMaxProgress) * progress;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="valueAnimatorListener ...">
    private final ValueAnimator.AnimatorUpdateListener valueAnimatorListener = valueAnimator -> {
        // Runs on every animation frame; invalidate schedules the onDraw that shows the new sweep.
        mSweepAngle = (float) valueAnimator.getAnimatedValue();
        invalidate();
    };
    // </editor-fold>
}
