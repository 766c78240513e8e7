/*
 * An image view that draws OCR word outlines and a translucent highlighter stroke under the
 * finger, and reports the text of the words the stroke touches. Every touch event hit-tests its
 * point and sends the joined text to the listener. Once setOcrData supplies non-null rectangles,
 * hits are tested against those rectangles and their strings. Otherwise hits are tested against
 * the TextAnnotations polygons and their descriptions. Each ACTION_DOWN calls undo, which drops
 * the previous stroke and both selections, so only the current stroke and its words stay marked.
 */
package com.belmevex.janki.view.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.belmevex.janki.R;
import com.belmevex.janki.model.dictionary.BoundingPoly;
import com.belmevex.janki.model.dictionary.TextAnnotations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MarkWordImageView extends AppCompatImageView {

    private Context context;
    private List<TextAnnotations> arrTextAnnotations = new ArrayList<>();
    /**
     * Indices into arrTextAnnotations hit in polygon mode, kept unique and sorted ascending, and
     * redrawn with paintSelected.
     */
    private List<Integer> arrPointSelected = new ArrayList<>();
    private List<Rect> wordBoundingBoxes;
    private List<String> stringsBoundingBoxes;
    private MarkListener listener;
    private String ocrFulltext;

    private Paint paint;
    private Paint paintSelected;
    private Paint paintLine;
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private Path mPath;
    private Canvas canvas;
    private String textTran;

    private ArrayList<Path> paths = new ArrayList<>();
    private ArrayList<Path> undoPaths = new ArrayList<>();
    /**
     * Indices into wordBoundingBoxes hit in rectangle mode; a set, so the many move events over
     * one box add it once.
     */
    private Set<Integer> setBoundingBoxes = new HashSet<>();

    /**
     * Pixel distance that a move must reach on at least one axis before the stroke is extended.
     */
    private static final float TOUCH_TOLERANCE = 4;
    /**
     * Last point accepted into the current stroke.
     */
    private float mX, mY;

    public MarkWordImageView(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public MarkWordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    public MarkWordImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    public interface MarkListener {
        void onMarkChange(String text);

        void onGetFullTextSuccess(String text);
    }

    /**
     * Replaces the annotations and erases all strokes, but leaves the selection lists as they are.
     */
    public void reDraw(List<TextAnnotations> arrTextAnnotations, int screenHeight) {
        this.arrTextAnnotations = arrTextAnnotations;
        paths.clear();
        mPath.reset();
        invalidate();
    }


    /**
     * Runs from every constructor, so mPath exists before reDraw or upTouch uses it.
     */
    private void initPaint() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        this.paintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintLine.setAntiAlias(true);
        paintLine.setDither(true);
        paintLine.setColor(Color.YELLOW);
        paintLine.setStyle(Paint.Style.STROKE);
        paintLine.setStrokeJoin(Paint.Join.ROUND);
        paintLine.setStrokeCap(Paint.Cap.ROUND);
        paintLine.setStrokeWidth(25);
        paintLine.setAlpha(100);

        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.colorNotDetect));
        paint.setStrokeWidth(4f);

        this.paintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintSelected.setColor(getResources().getColor(R.color.colorDetect));
        paintSelected.setStrokeWidth(12f);

        mPath = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // An offscreen bitmap is rebuilt at every size change with a nonzero width and height,
        // which it requires.
        if (w > 0 && h > 0) {
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
        }
    }

    /**
     * Strokes are drawn first, then every outline in the thin colour, then the selected outlines
     * in the thick colour on top, so a selected box covers its plain outline. Only polygon-mode
     * selections are highlighted.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;
        for (Path p : paths) {
            canvas.drawPath(p, paintLine);
        }
        if (arrTextAnnotations != null && arrTextAnnotations.size() > 0) {
            for (int i = 0; i < arrTextAnnotations.size(); i++) {
                drawRec(canvas, i, paint);
            }
            if (arrPointSelected != null && arrPointSelected.size() > 0) {
                for (int i = 0; i < arrPointSelected.size(); i++) {
                    drawRec(canvas, arrPointSelected.get(i), paintSelected);
                }
            }
        }
    }

    /**
     * Reads vertices 0 to 3 as top-left, top-right, bottom-right and bottom-left, and pushes each
     * corner 2 px outward. For example, vertex 0 at (100,50) is drawn at (98,48). A polygon with
     * fewer than four vertices makes get throw.
     */
    private void drawRec(Canvas canvas, int index, Paint paint) {
        List<BoundingPoly.Vertex> vertices = arrTextAnnotations.get(index).getBoundingPoly().getVertices();
        int x0 = vertices.get(0).getX() - 2;
        int y0 = vertices.get(0).getY() - 2;
        int x1 = vertices.get(1).getX() + 2;
        int y1 = vertices.get(1).getY() - 2;
        int x2 = vertices.get(2).getX() + 2;
        int y2 = vertices.get(2).getY() + 2;
        int x3 = vertices.get(3).getX() - 2;
        int y3 = vertices.get(3).getY() + 2;

        canvas.drawLine(x0, y0, x1, y1, paint);
        canvas.drawLine(x1, y1, x2, y2, paint);
        canvas.drawLine(x2, y2, x3, y3, paint);
        canvas.drawLine(x3, y3, x0, y0, paint);
    }

    /**
     * Each stroke gets its own Path in paths, so resetting it does not change strokes already
     * stored.
     */
    private void startTouch(float x, float y) {
        undoPaths.clear();
        mPath = new Path();
        paths.add(mPath);
        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
    }

    /**
     * The curve uses the last accepted point as its control point and ends at the midpoint. For
     * example, from (10,10) a move to (20,10) gives dx 10 ≥ 4 and a curve to (15,10). Smaller
     * moves leave mX and mY unchanged, so jitter adds up until it passes the tolerance.
     */
    private void moveTouch(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);

        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
        }
    }

    /**
     * Joins the last midpoint to the final accepted point, so the stroke reaches where the finger
     * stopped.
     */
    private void upTouch() {
        mPath.lineTo(mX, mY);
    }

    /**
     * Both selections are cleared even when no stroke is left to remove, but a redraw is requested
     * only when a stroke was removed.
     */
    public void undo() {
        if (paths.size() > 0) {
            undoPaths.add(paths.remove(paths.size() - 1));
            invalidate();
        }

        setBoundingBoxes.clear();
        arrPointSelected.clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        Point point = null;

        // Other actions, such as cancel, skip the switch but still reach the hit test below.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                textTran = "";
                undo();
                startTouch(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                moveTouch(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                upTouch();
                invalidate();
                break;
        }
        // The hit test runs for every event, so a drag selects each word it passes over.
        point = new Point((int) x, (int) y);
        contains(point);
        // Returning true keeps the move and up events of the gesture coming to this view.
        return true;
    }

    /**
     * Adds whatever word contains the point to the current selection and reports the selected
     * text.
     */
    public void contains(Point point) {
        if (wordBoundingBoxes != null) {
            for (int i = 0; i < wordBoundingBoxes.size(); i++) {
                if (wordBoundingBoxes.get(i).contains(point.x, point.y)) {
                    setBoundingBoxes.add(i);
                }
            }
            // Sorting makes the text follow box index order, not the order in which boxes were
            // touched.
            List<Integer> sortedSet = new ArrayList<>(setBoundingBoxes);
            Collections.sort(sortedSet);
            if (stringsBoundingBoxes != null && listener != null) {
                StringBuilder builder = new StringBuilder();
                // Strings are joined with no separator, and indices past the end of
                // stringsBoundingBoxes are skipped.
                for (int index :
                        sortedSet) {
                    if (index < stringsBoundingBoxes.size())
                        builder.append(stringsBoundingBoxes.get(index));
                }

                textTran = builder.toString();
                listener.onMarkChange(textTran);
            }
        } else {
            // The corners are expanded by 4 px, twice the drawn margin, so a touch just outside
            // the visible outline still counts.
            for (int i = 0; i < arrTextAnnotations.size(); i++) {
                Point points[] = {
                        new Point(arrTextAnnotations.get(i).getBoundingPoly().getVertices().get(0).getX() - 4, arrTextAnnotations.get(i).getBoundingPoly().getVertices().get(0).getY() - 4),
                        new Point(arrTextAnnotations.get(i).getBoundingPoly().getVertices().get(1).getX() + 4, arrTextAnnotations.get(i).getBoundingPoly().getVertices().get(1).getY() - 4),
                        new Point(arrTextAnnotations.get(i).getBoundingPoly().getVertices().get(2).getX() + 4, arrTextAnnotations.get(i).getBoundingPoly().getVertices().get(2).getY() + 4),
                        new Point(arrTextAnnotations.get(i).getBoundingPoly().getVertices().get(3).getX() - 4, arrTextAnnotations.get(i).getBoundingPoly().getVertices().get(3).getY() + 4)
                };
                // Ray casting: the point is inside when a ray from it crosses the polygon edges an odd number of times
                boolean inside = false;
                for (int k = 0, j = 3; k < 4; j = k++) {
                    // The y-straddle test comes first and short-circuits, so the division runs
                    // only when the two y values differ and never divides by zero. All operands
                    // are int, so the crossing x is truncated.
                    if (
                            (points[k].y > point.y) != (points[j].y > point.y) &&
                                    (point.x < ((points[j].x - points[k].x) * (point.y - points[k].y)) / (points[j].y - points[k].y) + points[k].x)
                    ) {
                        inside = !inside;
                    }
                }
                if (inside) {
                    boolean isNeedAdd = true;
                    for (int j = 0; j < arrPointSelected.size(); j++) {
                        // Compares the boxed index by value; the loop scans the whole list instead
                        // of stopping at the first match.
                        if (arrPointSelected.get(j).equals(i)) {
                            isNeedAdd = false;
                        }
                    }
                    if (isNeedAdd)
                        arrPointSelected.add(i);
                }
            }
            Collections.sort(arrPointSelected);

            // The listener is called even when nothing is selected, and then gets an empty string.
            if (listener != null) {
                StringBuilder builder = new StringBuilder();
                // Each description is preceded by a space. For example, indices [0,2] with "Hello"
                // and "world" give " Hello world".
                for (int i = 0; i < arrPointSelected.size(); i++) {
                    builder.append(" ");
                    builder.append(arrTextAnnotations.get(arrPointSelected.get(i)).getDescription());
                }
                textTran = builder.toString();
                listener.onMarkChange(textTran);
            }
        }


    }

    /**
     * The OCR full text is used only when it and a listener are both set. Otherwise the
     * descriptions are joined, each followed by a space, for example "Hello world ".
     */
    public void getFullText() {
        if (ocrFulltext != null && listener != null) {
            listener.onGetFullTextSuccess(ocrFulltext);
        } else {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < arrTextAnnotations.size(); i++) {
                builder.append(arrTextAnnotations.get(i).getDescription());
                builder.append(" ");
            }
            if (listener != null)
                listener.onGetFullTextSuccess(builder.toString());
        }
    }

    /**
     * A non-null rectangle list switches hit testing to rectangle mode, and null switches it back
     * to polygon mode. The lists are kept by reference.
     */
    public void setOcrData(List<Rect> wordBoundingBoxes,
                           List<String> stringsBoundingBoxes,
                           String ocrFulltext) {
        this.wordBoundingBoxes = wordBoundingBoxes;
        this.stringsBoundingBoxes = stringsBoundingBoxes;
        this.ocrFulltext = ocrFulltext;
    }

    /**
     * Without a listener, touches still update the selection, but no text is reported.
     */
    public void setOnMarkChangeListener(MarkListener listener) {
        this.listener = listener;
    }
}
