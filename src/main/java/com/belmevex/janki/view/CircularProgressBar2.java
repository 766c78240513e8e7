/*
 * Draws a ring progress indicator. onDraw reads the size, paints a full background ring, then
 * paints the progress arc over it using the same oval, stroke and caps, both starting at
 * mStartAngle. setProgress animates the sweep with a duration chosen by the target value and, on
 * every frame, picks one of three colors from the current sweep, so the arc changes color as it
 * grows. Most setters invalidate for an immediate redraw; setProgressBackgroundColor and
 * setStartAngle only store their value.
 */
package com.belmevex.janki.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.belmevex.janki.R;

public class CircularProgressBar2 extends View {

    private final Paint mPaint;
    private int mViewWidth;
    private int mViewHeight;
    /**
     * Angles run clockwise from 3 o'clock, so 45 starts both arcs at the lower right.
     */
    private float mStartAngle = 45;
    private float mSweepAngle = 0;
    private final float mMaxSweepAngle = 360;
    private int mStrokeWidth = 20;
    private final int mMaxProgress = 100;
    private boolean mDrawText = true;
    private boolean mRoundedCorners = true;
    private int mProgressColor_1 = Color.BLACK;
    private int mProgressColor_2 = Color.BLACK;
    private int mProgressColor_3 = Color.BLACK;
    /**
     * This is the color actually drawn for progress. It stays black until the first animation
     * frame assigns one of the three palette colors.
     */
    private int mProgressColor = Color.BLACK;
    private int mTextColor = Color.BLACK;
    private int mProgressBgColor;

    // <editor-fold defaultstate="collapsed" desc="Constructor ...">
    public CircularProgressBar2(Context context) {
        this(context, null);
    }

    public CircularProgressBar2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressBar2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressBgColor = context.getResources().getColor(R.color.colorGray_3);
    }
    // </editor-fold>

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        initMeasurments();
        drawInlineArc(canvas);
        drawOutlineArc(canvas);
    }

    // <editor-fold defaultstate="collapsed" desc="drawInlineArc ...">
    private void drawInlineArc(Canvas canvas) {
        int diameter = Math.min(mViewWidth, mViewHeight);

        // Insetting by half the stroke keeps the stroke inside the view: with a 200px view and
        // stroke 20, the oval spans 10..190.
        float pos = (float) (mStrokeWidth / 2.0);
        RectF outerOval = new RectF(pos, pos, diameter - pos, diameter - pos);

        mPaint.setColor(mProgressBgColor);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(mRoundedCorners ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        mPaint.setStyle(Paint.Style.STROKE);
        // The full 360-degree sweep gives the complete background ring.
        canvas.drawArc(outerOval, mStartAngle, mMaxSweepAngle, false, mPaint);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="initMeasurments ...">
    private void initMeasurments() {
        mViewWidth = getWidth();
        mViewHeight = getHeight();
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="drawOutlineArc ...">
    private void drawOutlineArc(Canvas canvas) {
        int diameter = Math.min(mViewWidth, mViewHeight);

        float pos = (float) (mStrokeWidth / 2.0);
        RectF outerOval = new RectF(pos, pos, diameter - pos, diameter - pos);

        mPaint.setColor(mProgressColor);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(mRoundedCorners ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        mPaint.setStyle(Paint.Style.STROKE);
        // Same oval and stroke as the background ring, so the progress arc exactly covers part of
        // it.
        canvas.drawArc(outerOval, mStartAngle, mSweepAngle, false, mPaint);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="drawText ...">
    private void drawText(Canvas canvas) {
        mPaint.setTextSize(Math.min(mViewWidth, mViewHeight) / 3.0f);
        mPaint.setTypeface(Typeface.create("Arial", Typeface.BOLD));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStrokeWidth(0);
        mPaint.setColor(mProgressColor);

        int xPos = (canvas.getWidth() / 2);

        int yPos = (int) ((canvas.getHeight() / 2) - ((mPaint.descent() + mPaint.ascent()) / 2));
        canvas.drawText(calcProgressFromSweepAngle(mSweepAngle) + "%", xPos, yPos, mPaint);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Set Functions ...">
    public void setProgress(int progress) {
        // Larger targets animate longer: 80 and above takes 1500 ms, 50..79 takes 1000 ms, and
        // anything lower, including 49, takes 500 ms.
        int time = 500;
        if(progress > 79) {
            time = 1500;
        } else if(progress > 49) {
            time = 1000;
        }
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(mSweepAngle, calcSweepAngleFromProgress(progress));
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(time);
        valueAnimator.addUpdateListener(valueAnimation -> {
            mSweepAngle = (float) valueAnimation.getAnimatedValue();
            // Thresholds compare the animated sweep, not the target. 80 ends at 288 degrees (color
            // 3), 79 at 284.4 (color 2), 50 at 180 (color 2) and 49 at 176.4 (color 1), and colors
            // switch as the sweep passes 177 and 285.
            if(mSweepAngle > 285) {
                mProgressColor = mProgressColor_3;
            } else if(mSweepAngle > 177) {
                mProgressColor = mProgressColor_2;
            } else {
                mProgressColor = mProgressColor_1;
            }
            invalidate();
        });
        valueAnimator.start();
    }

    /**
     * Only the palette changes here. The drawn color is reassigned on the next animation frame, so
     * after an animation has finished the arc keeps its color until the next setProgress.
     */
    public void setProgressColor(int color1, int color2, int color3) {
        mProgressColor_1 = color1;
        mProgressColor_2 = color2;
        mProgressColor_3 = color3;
        invalidate();
    }

    /**
     * The oval inset follows the width, since both draws derive pos from mStrokeWidth.
     */
    public void setProgressWidth(int width) {
        mStrokeWidth = width;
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

    /**
     * Chooses ROUND or BUTT caps for both the background ring and the progress arc.
     */
    public void useRoundedCorners(boolean roundedCorners) {
        mRoundedCorners = roundedCorners;
        invalidate();
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="calcProgressFromSweepAngle ...">
    private int calcProgressFromSweepAngle(float sweepAngle) {
        // Truncates: a sweep of 359 gives 99.
        return (int) (mMaxProgress * sweepAngle / mMaxSweepAngle);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="calcSweepAngleFromProgress ...">
    private float calcSweepAngleFromProgress(int progress) {
        // 3.6 degrees per unit with no clamping, e.g. 50 gives 180.
        return (mMaxSweepAngle / mMaxProgress) * progress;
    }
    // </editor-fold>

    public void setProgressBackgroundColor(int mProgressBgColor) {
        this.mProgressBgColor = mProgressBgColor;
    }

    /**
     * Like the background color, this takes effect only at the next redraw.
     */
    public void setStartAngle(float mStartAngle) {
        this.mStartAngle = mStartAngle;
    }
}
