/*
 * Touch events build a Path for display and an Ink for recognition in step. ACTION_DOWN starts
 * both, MOVE extends them, UP commits them to the parallel lists and reports, and CANCEL drops
 * them. startTime is shared by every stroke until clearCanvas, or an undo that empties the canvas,
 * resets it. onDraw paints the committed paths first and then the stroke in progress.
 */
package com.belmevex.janki.view.handwrite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.belmevex.janki.listener.WriteCVCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Handwriting canvas: each finger stroke is drawn and recorded as an Ink of points (view pixels)
 * and times (milliseconds since the first stroke began). After every finished stroke, and after
 * an undo that leaves strokes, the callback receives the view size and a copy of the stroke list.
 */
public class WriteCanvasView extends View {
    /**
     * Minimum movement in pixels along either axis before a move adds a point.
     */
    private static final float TOUCH_TOLERANCE = 2;

    /**
     * inks and paths are parallel lists, so the same index is the same stroke; they are always
     * added to and removed from together.
     */
    private final List<Ink> inks = new ArrayList<>();
    private final List<Path> paths = new ArrayList<>();
    private final Paint paint = new Paint();
    private Ink currentInk;
    private Path currentPath;
    /**
     * -1 means no stroke since the last reset.
     */
    private long startTime = -1;
    /**
     * The last recorded point, which is the control point of the next curve segment.
     */
    private float lastX, lastY;
    private WriteCVCallback writeCVCallback;

    public WriteCanvasView(Context context) {
        super(context);
        init(context);
    }

    public WriteCanvasView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WriteCanvasView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                context.getResources().getDisplayMetrics()));
        // The ink takes the theme's primary text colour, so it shows on light and dark themes.
        TypedValue value = new TypedValue();
        int color = Color.BLACK;
        if (context.getTheme().resolveAttribute(android.R.attr.textColorPrimary, value, true)) {
            if (value.resourceId != 0 && ContextCompat.getColorStateList(context, value.resourceId) != null) {
                color = ContextCompat.getColorStateList(context, value.resourceId).getDefaultColor();
            } else if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                color = value.data;
            }
        }
        paint.setColor(color);
    }

    public void setWriteCVCallback(WriteCVCallback writeCVCallback) {
        this.writeCVCallback = writeCVCallback;
    }

    /**
     * Removes every stroke without calling the callback.
     */
    public void clearCanvas() {
        inks.clear();
        paths.clear();
        currentInk = null;
        currentPath = null;
        startTime = -1;
        invalidate();
    }

    /**
     * Removes the last finished stroke; the remaining strokes, if any, are reported again.
     */
    public void undo() {
        // Only committed strokes are undone; a stroke still being drawn is left alone.
        if (inks.isEmpty()) {
            return;
        }
        inks.remove(inks.size() - 1);
        paths.remove(paths.size() - 1);
        invalidate();
        if (inks.isEmpty()) {
            // With no strokes left, the next stroke restarts the clock as after clearCanvas, and
            // no empty list is reported.
            startTime = -1;
        } else {
            report();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Path path : paths) {
            canvas.drawPath(path, paint);
        }
        if (currentPath != null) {
            canvas.drawPath(currentPath, paint);
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // The bottom sheet must not take the drag as a swipe while a stroke is drawn.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (startTime < 0) {
                    // Only the first stroke after a reset sets the clock, so later strokes carry
                    // times measured from that first touch.
                    startTime = event.getEventTime();
                }
                // A new down event replaces any unfinished stroke without committing it.
                currentInk = new Ink();
                currentPath = new Path();
                currentPath.moveTo(x, y);
                addPoint(event, x, y);
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                // A move or up event with no stroke open, such as one after a cancel, is refused.
                if (currentInk == null) {
                    return false;
                }
                // Points closer than the tolerance add nothing to the shape and are skipped.
                if (Math.abs(x - lastX) >= TOUCH_TOLERANCE || Math.abs(y - lastY) >= TOUCH_TOLERANCE) {
                    // The previous point is the control point and the midpoint is the end point,
                    // which smooths corners. For example, from (0,0) to (10,4) the curve ends at
                    // (5,2).
                    currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    addPoint(event, x, y);
                    invalidate();
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                if (currentInk == null) {
                    return false;
                }
                // lineTo closes the last half segment, reaching the exact lift point.
                currentPath.lineTo(x, y);
                addPoint(event, x, y);
                inks.add(currentInk);
                paths.add(currentPath);
                currentInk = null;
                currentPath = null;
                invalidate();
                // Calling performClick lets accessibility services see the finished stroke as a
                // click.
                performClick();
                report();
                return true;
            }
            case MotionEvent.ACTION_CANCEL: {
                // The cancelled stroke is discarded, and startTime stays as it was.
                currentInk = null;
                currentPath = null;
                invalidate();
                return true;
            }
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void addPoint(MotionEvent event, float x, float y) {
        currentInk.addPoint(x, y);
        currentInk.addTime(event.getEventTime() - startTime);
        lastX = x;
        lastY = y;
    }

    /**
     * The list is copied because the callback's helper reads it on another thread.
     */
    private void report() {
        if (writeCVCallback != null) {
            // Width and height are the view's current pixel size, the same space as the ink
            // points.
            writeCVCallback.onSearchResult(getWidth(), getHeight(), new ArrayList<>(inks));
        }
    }
}
