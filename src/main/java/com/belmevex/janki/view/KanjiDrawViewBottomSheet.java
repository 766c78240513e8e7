/*
 * Renders a kanji's strokes from an SVG string and grades finger-drawn strokes against them. init
 * parses the SVG with the DOM parser and collects each stroke's "d" data and text positions.
 * onMeasure fixes a scale from a 109-unit box to the view width, and the first onDraw after init
 * scales the paths and samples each stroke into a point list. Touch events collect the user's
 * points, and touch_up reduces both strokes to five points and compares angle, length and
 * distance. A correct stroke slides into place and advances numStroke, wrong strokes can start a
 * tutorial animation, and when every stroke is done setCorrect repaints them in the correct colour
 * and notifies the listener. Three bitmaps are layered: committed strokes, the tutorial stroke,
 * and the live finger stroke or sliding stroke.
 */
package com.belmevex.janki.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.belmevex.janki.R;
import com.belmevex.janki.listener.VoidCallback;
import com.belmevex.janki.model.LineStrokeObject;
import com.belmevex.janki.view.svgview.SvgPathParser;
import com.belmevex.janki.view.svgview.TextPoint;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class KanjiDrawViewBottomSheet extends View {
    /**
     * Last accepted touch point; touch_move measures the tolerance against it, not against the raw
     * previous event.
     */
    private float mX, mY;
    private Path mPath, mPathTutorial, mPathShowHint;
    private Paint mPaint, mPaintTutorial, mPaintShowHint, mPaintCorrect;
    /**
     * A move is recorded only when x or y changed by at least this many pixels, so (100,100) to
     * (103,102) is ignored and (100,100) to (104,100) is kept.
     */
    private static final float TOUCH_TOLERANCE = 4;
    /**
     * Positions parsed from the text group's transform attributes; onDraw scales them once
     * together with the paths.
     */
    private ArrayList<TextPoint> textPointArrayList;
    /**
     * Raw "d" strings in document order; their index becomes the stroke order.
     */
    private ArrayList<String> listPath;
    /**
     * Drawn in this order in onDraw, so the animation bitmap sits on top of the tutorial bitmap,
     * which sits on top of the committed strokes.
     */
    private Bitmap mBitmap, mBitmapTutorial, mBitmapAni;
    private Canvas mCanvas, mCanvasTutorial, mCanvasAni;
    /**
     * Parsed stroke paths, in 109-unit space until the first onDraw after init transforms them by
     * scaleMatrix.
     */
    private ArrayList<Path> pathArrayList;
    /**
     * Points of the finger stroke in progress, started fresh on each ACTION_DOWN.
     */
    private List<TextPoint> pointList;
    /**
     * One sampled point list per stroke, indexed by stroke order; rebuilt whenever isConvertPath
     * is false.
     */
    private List<LineStrokeObject> lineStrokeList;

    /**
     * x_space and y_space hold the offset of the touch start from the expected stroke start;
     * checkSpace sets them and the slide animation shrinks them to zero. scaleUnit stays -1 until
     * onMeasure sets it.
     */
    private float distance, x_space, y_space, scaleUnit;
    private float[] pos, tan;
    private PathMeasure measure;
    private Matrix scaleMatrix;
    /**
     * isScalePath marks that the current paths have been scaled; didComplete stops setCorrect's
     * delayed code from calling the listener.
     */
    private boolean isScalePath, isComplete, didComplete;
    /**
     * Set once the paths are sampled into lineStrokeList, so sampling runs once per init or clear.
     */
    private boolean isConvertPath = false;
    private Paint mPaintAni;
    /**
     * Set by init; the hint and full-redraw passes in onDraw run only after it.
     */
    private boolean isRunning = false;
    /**
     * numStroke is both the count of finished strokes and the index of the stroke expected next;
     * numStrokeDraw keeps that progress across the re-init done by showHintStroke.
     */
    int numStroke = 0, numStrokeDraw = 0;
    /**
     * Index of the next point the tutorial animation adds to mPathTutorial.
     */
    private int posPoint = 0;
    private int touchState = 0; // 0: hide hint || 1: show correct || 2: check incorrect
    /**
     * The hint-mode tutorial animation runs only while this is true; touch_start clears it and
     * touch_up sets it again.
     */
    private boolean isTouchAni = true;
    /**
     * Points added per tutorial frame; 0 means it is recomputed on the next frame.
     */
    private int jump = 0;
    /**
     * Counted down only when hints are off; at zero, touchState becomes 2 and the tutorial plays.
     */
    private int wrongAttemptsLeft = 3;
    private VoidCallback completeListener;
    /**
     * Grading limits: the largest segment angle in degrees, the longest allowed point distance in
     * pixels, and lengthLine is the longest-to-shortest length ratio allowed. onDraw resets them
     * based on the stroke count.
     */
    private int angleLine = 60, spaceLine = 200;
    private double lengthLine = 2;
    /**
     * Controls the gray hint strokes, the tutorial mode, and the sampling step (3 px with hints, 8
     * px without).
     */
    private boolean isShowHintStroke = true;
    /**
     * Set by showHintStroke so the next draw repaints the strokes already finished; also tells
     * clear to restore numStroke.
     */
    private boolean isDrawShowHint = false;
    /**
     * Makes the hint-mode tutorial wait 700 ms before replaying a stroke.
     */
    private boolean isDelay = false;
    long startTime;
    /**
     * Set after the hint pass has run, so that pass runs once per init or clear.
     */
    private boolean stop = false;

    /**
     * Builds the paths and paints; stroke widths set here are replaced on the first draw by
     * scaleUnit * 4, except mPaintAni, which keeps 28 px.
     */
    public KanjiDrawViewBottomSheet(Context context) {
        super(context);
        this.context = context;
        startTime = System.currentTimeMillis();
        postInvalidate();
        mPath = new Path();
        mPathTutorial = new Path();
        mPathShowHint = new Path();
        mPathAni = new Path();
        pathArrayList = new ArrayList<>();
        TypedValue value = new TypedValue();
        // resolveAttribute with resolveRefs true gives the colour resource id of the theme's
        // cardcolor, which colours the user, animation and tutorial strokes.
        this.context.getTheme().resolveAttribute(R.attr.cardcolor, value, true);
        int color = ContextCompat.getColor(this.context, value.resourceId);

        /*~~~~~~~~~~~~~~~~~~~ Init Paint dua tren Path duoc ve ~~~~~~~~~~~~~~~~~~~*/
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(8f);

        /*~~~~~~~~~~~~~~~~~~~ Khoi tao cac field ~~~~~~~~~~~~~~~~~~~*/
        measure = new PathMeasure();
        distance = 0;
        pos = new float[2];
        tan = new float[2];
        scaleMatrix = new Matrix();
        listPath = new ArrayList<>();
        textPointArrayList = new ArrayList<>();
        isScalePath = false;
        // -1 is the marker that lets onMeasure compute the scale only once.
        scaleUnit = -1f;

        /*~~~~~~~~~~~~~~~~~~~ Khoi tao paint cho net ve cua ngon tay ~~~~~~~~~~~~~~~~~~~*/
        mPaintAni = new Paint();
        mPaintAni.setAntiAlias(true);
        mPaintAni.setDither(true);
        mPaintAni.setColor(color);
        mPaintAni.setStyle(Paint.Style.STROKE);
        mPaintAni.setStrokeJoin(Paint.Join.ROUND);
        mPaintAni.setStrokeCap(Paint.Cap.ROUND);
        mPaintAni.setStrokeWidth(28f);

        /*~~~~~~~~~~~~~~~~~~~ Khoi tao paint cho showhint ~~~~~~~~~~~~~~~~~~~*/
        mPaintShowHint = new Paint();
        mPaintShowHint.setAntiAlias(true);
        mPaintShowHint.setColor(this.context.getResources().getColor(R.color.colorGray_4));
        mPaintShowHint.setStyle(Paint.Style.STROKE);
        mPaintShowHint.setStrokeJoin(Paint.Join.ROUND);
        mPaintShowHint.setStrokeCap(Paint.Cap.ROUND);
        mPaintShowHint.setStrokeWidth(8f);

        /*~~~~~~~~~~~~~~~~~~~ Khoi tao paint cho correct ~~~~~~~~~~~~~~~~~~~*/
        mPaintCorrect = new Paint();
        mPaintCorrect.setAntiAlias(true);
        mPaintCorrect.setColor(this.context.getResources().getColor(R.color.colorGreen));
        mPaintCorrect.setStyle(Paint.Style.STROKE);
        mPaintCorrect.setStrokeJoin(Paint.Join.ROUND);
        mPaintCorrect.setStrokeCap(Paint.Cap.ROUND);
        mPaintCorrect.setStrokeWidth(8f);

        /*~~~~~~~~~~~~~~~~~~~ Khoi tao paint cho tutorial ~~~~~~~~~~~~~~~~~~~*/
        mPaintTutorial = new Paint();
        mPaintTutorial.setAntiAlias(true);
        mPaintTutorial.setColor(color);
        mPaintTutorial.setStyle(Paint.Style.STROKE);
        mPaintTutorial.setStrokeJoin(Paint.Join.ROUND);
        mPaintTutorial.setStrokeCap(Paint.Cap.ROUND);
        mPaintTutorial.setStrokeWidth(8f);

    }

    /*~~~~~~~~~~~~~~~~~~~ tao bitmap va canvas theo kich thuoc moi cua view ~~~~~~~~~~~~~~~~~~~*/
    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Recreates all three bitmaps at the new size, so anything drawn before is lost.
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        try {
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mBitmapTutorial = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mBitmapAni = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
            mCanvasTutorial = new Canvas(mBitmapTutorial);
            mCanvasAni = new Canvas(mBitmapAni);

        } catch (OutOfMemoryError e) {
            // On allocation failure the error is only printed, and the bitmaps and canvases keep
            // their previous values; onDraw skips any bitmap that is null.
            e.printStackTrace();
        }
    }

    Context context;

    /*============================================ HAM WEED CHUONG TRINH ============================================*/
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /*~~~~~~~~~~~~~~~~~~~ ham tinh ti le sau khi khoi tao mScaleMatrix trong ham onMeasure() ~~~~~~~~~~~~~~~~~~~*/
        if (!isScalePath) {
            /*~~~~~~~~~~~~~~~~~~~ transform path ~~~~~~~~~~~~~~~~~~~*/
            for (Path path : pathArrayList) {
                // Runs once after each init, because init resets isScalePath; with width 545,
                // scaleUnit is 5 and a point at (20,30) moves to (100,150).
                path.transform(scaleMatrix);
            }

            /*~~~~~~~~~~~~~~~~~~~ transform TextPoint ~~~~~~~~~~~~~~~~~~~*/
            for (TextPoint point : textPointArrayList) {
                point.setX(point.getX() * scaleUnit);
                point.setY(point.getY() * scaleUnit);
            }

            /*~~~~~~~~~~~~~~~~~~~ transform stroke width theo ti le scaleUnit ~~~~~~~~~~~~~~~~~~~*/
            mPaint.setStrokeWidth(scaleUnit * 4);
            mPaintShowHint.setStrokeWidth(scaleUnit * 4);
            mPaintCorrect.setStrokeWidth(scaleUnit * 4);
            mPaintTutorial.setStrokeWidth(scaleUnit * 4);
            isScalePath = true;
        }

        /*~~~~~~~~~~~~~~~~~~~ draw bitmap ~~~~~~~~~~~~~~~~~~~*/
        if (mBitmap != null) canvas.drawBitmap(mBitmap, 0, 0, new Paint(Paint.DITHER_FLAG));
        if (mBitmapTutorial != null) canvas.drawBitmap(mBitmapTutorial, 0, 0, new Paint(Paint.DITHER_FLAG));
        if (mBitmapAni != null) canvas.drawBitmap(mBitmapAni, 0, 0, new Paint(Paint.DITHER_FLAG));

        /*============================================ CHUAN BI FiELD VA BITMAP DE SU DUNG ============================================*/

        /*~~~~~~~~~~~~~~~~~~~ Chi de check dieu kien lan dau tien luc Path da duoc ve ~~~~~~~~~~~~~~~~~~~*/
        if (!isConvertPath) {
            // Each path is sampled at a fixed step; the point is read before distance grows, so
            // the start point appears twice. For length 10 and step 3: distances 0,3,6,9 give
            // points p0,p0,p3,p6,p9, and the end point is reached only if a step lands on it.
            lineStrokeList = new ArrayList<>();
            List<TextPoint> pathDraw = new ArrayList<>();
            for (Path path : pathArrayList) {
                measure.setPath(path, false);
                while (distance < measure.getLength()) {
                    measure.getPosTan(distance, pos, tan);
                    if (distance == 0)
                        pathDraw.add(new TextPoint(pos[0], pos[1]));
                    distance += isShowHintStroke ? 3 : 8;
                    pathDraw.add(new TextPoint(pos[0], pos[1]));
                }
                lineStrokeList.add(new LineStrokeObject(pathDraw));
                pathDraw = new ArrayList<>();
                // Reset so the next path is sampled from its own start.
                distance = 0;
            }
            isConvertPath = true;
        }

        /*============================================ SHOW HINT ============================================*/
        if (isRunning && !stop) {
            // This block runs once per init or clear, because stop is set at the last stroke.
            if (lineStrokeList != null && !lineStrokeList.isEmpty()) {
                int size = lineStrokeList.size();
                // A single-stroke kanji gets looser limits: 75 degrees, 2.5 times length, 300 px.
                if (size == 1) {
                    angleLine = 75;
                    lengthLine = 2.5;
                    spaceLine = 300;
                } else {
                    angleLine = 60;
                    lengthLine = 2;
                    spaceLine = 200;
                }
                for (int j = 0; j < size; j++) {
                    List<TextPoint> pointList = lineStrokeList.get(j).getPointList();
                    // With hints on, every expected stroke is drawn in gray on the committed
                    // canvas so the user traces over it.
                    if (isShowHintStroke) {
                        mPathShowHint.moveTo(pointList.get(0).getX(), pointList.get(0).getY());
                        for (TextPoint point : pointList) {
                            mPathShowHint.lineTo(point.getX(), point.getY());
                        }
                        if (mCanvas != null)
                            mCanvas.drawPath(mPathShowHint, mPaintShowHint);
                        mPathShowHint.reset();

                    }
                    if (j == size - 1) {
                        stop = true;
                        // When init was asked for the finished state, all strokes go green at
                        // once; didComplete is set right after setCorrect, so its delayed code
                        // skips the listener.
                        if (isComplete) {
                            numStroke = size;
                            setCorrect(size);
                            isComplete = false;
                            didComplete = true;
                        }
                    }
                }
            }
        }
        /*============================================ TYPE HINT - DRAW FULL HINTSTROKE ============================================*/
        if (isRunning && stop && isDrawShowHint) {
            // numStroke was restored by clear from the progress saved in showHintStroke; if every
            // stroke was already done, they are shown as correct without calling the listener.
            if (numStroke == lineStrokeList.size()) { // tuc la user da viet dung
                isDrawShowHint = false;
                setCorrect(lineStrokeList.size());
                isComplete = false;
                didComplete = true;
            } else {
                isDrawShowHint = false;
                // Otherwise the finished strokes are redrawn in the user colour over the fresh
                // canvas, e.g. with numStroke 2, strokes 0 and 1.
                for (int k = 0; k < numStroke; k++) {
                    List<TextPoint> pointList = lineStrokeList.get(k).getPointList();
                    int size = pointList.size();
                    mPath.moveTo(pointList.get(0).getX(), pointList.get(0).getY());
                    for (int i = 1; i < size; i++) {
                        mPath.lineTo(pointList.get(i).getX(), pointList.get(i).getY());
                    }
                    mCanvas.drawPath(mPath, mPaint);
                    mPath.reset();
                    if (k == numStroke - 1) isDrawShowHint = false;
                }
            }
        }

        /*============================================ ANIMATION ============================================*/

        /*~~~~~~~~~~~~~~~~~~~ Animation space ~~~~~~~~~~~~~~~~~~~*/
        if (touchState == 1 && wrongAttemptsLeft > 0 && (x_space != 0 || y_space != 0)) {
            // Slide animation after a correct stroke: the expected stroke is drawn shifted by
            // (x_space, y_space) on the cleared animation canvas, and each axis moves 5 px toward
            // zero per frame.
            if (lineStrokeList != null && numStroke < lineStrokeList.size()) {
                List<TextPoint> pointList = lineStrokeList.get(numStroke).getPointList();
                int size = pointList.size();
                mCanvasAni.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                // Commits only when both offsets are under 5. Example: x 12 and y -3 are drawn at
                // (12,-3), then at (7,-3), and on the third frame x is 2, so the stroke is
                // committed.
                if (Math.abs(x_space) < 5 && Math.abs(y_space) < 5) {
                    x_space = 0;
                    y_space = 0;
                    mPath.moveTo(pointList.get(0).getX(), pointList.get(0).getY());
                    for (int i = 1; i < size; i++) {
                        mPath.lineTo(pointList.get(i).getX(), pointList.get(i).getY());
                    }
                    mCanvas.drawPath(mPath, mPaint);
                    mPath.reset();
                    touchState = 0;
                    // Accepting the stroke re-enables touch (touchState 0) and moves on to the
                    // next stroke; after the last one setCorrect runs and the listener fires,
                    // since didComplete is still false.
                    numStroke++;

                    int size1 = lineStrokeList.size();
                    if (numStroke == size1) {
                        setCorrect(size1);
                    }
                } else {
                    mPath.moveTo(pointList.get(0).getX() + x_space, pointList.get(0).getY() + y_space);
                    for (int i = 1; i < size; i++) {
                        mPath.lineTo(pointList.get(i).getX() + x_space, pointList.get(i).getY() + y_space);
                    }
                    // Each offset of 5 or more in size moves 5 toward zero; a smaller one keeps
                    // its value, because only the commit branch sets it to zero.
                    x_space = x_space > 0 ? x_space < 5 ? x_space : x_space - 5 : x_space > -5 ? x_space : x_space + 5;
                    y_space = y_space > 0 ? y_space < 5 ? y_space : y_space - 5 : y_space > -5 ? y_space : y_space + 5;
                    mCanvasAni.drawPath(mPath, mPaint);
                    mPath.reset();
                }
                // Requests the next frame so the slide goes on until the commit branch runs.
                invalidate();
            }
        }
        /*============================================ TUTORIAL - ANIMATION DRAW ============================================*/
        if (!isShowHintStroke && touchState == 2 && wrongAttemptsLeft == 0
                || isShowHintStroke && isTouchAni && touchState == 0) {
            // Tutorial entry: either hints are off and the attempts are used up, or hints are on
            // and no finger is down. The isDelay pause posts a redraw 700 ms later instead of
            // drawing.
            if (isDelay && isShowHintStroke) {
                new Handler().postDelayed(() -> {
                    isDelay = false;
                    invalidate();
                }, 700);
            } else {
                if (lineStrokeList != null && numStroke < lineStrokeList.size()) {
                    List<TextPoint> pointList = lineStrokeList.get(numStroke).getPointList();
                    int size = pointList.size();
                    //tutorial da ve xong net nay, reset de ve lai tu dau
                    if (posPoint >= size) {
                        // The stroke is fully drawn, so after 200 ms the tutorial is cleared and
                        // restarted with a pause; touchState 0 lets the user draw again.
                        new Handler().postDelayed(() -> {
                            posPoint = 0;
                            jump = 0;
                            isDelay = true;
                            mCanvasTutorial.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                            mPathTutorial.reset();
                            touchState = 0;
                            invalidate();
                        }, 200);
                        // No invalidate here, so nothing more is drawn until the posted reset
                        // runs.
                        return;
                    }

                    if (jump == 0) {
                        // The cast applies to the square root before the integer division: 100
                        // points give 10/3 = 3 points per frame, and 20 points give 4/3 = 1, which
                        // takes the one-point branch.
                        jump = (int) Math.sqrt(size) / 3;
                    }

                    if (posPoint == 0)
                        mPathTutorial.moveTo(pointList.get(posPoint).getX(), pointList.get(posPoint).getY());

                    // With a step of 1 or 0, exactly one point is added per frame.
                    if (jump > 1) {
                        for (int h = 0; h < jump; h++) {
                            if (posPoint < size) {
                                mPathTutorial.lineTo(pointList.get(posPoint).getX(), pointList.get(posPoint).getY());
                                posPoint++;
                            }
                        }
                    } else {
                        mPathTutorial.lineTo(pointList.get(posPoint).getX(), pointList.get(posPoint).getY());
                        posPoint++;
                    }

                    // The whole partial path is redrawn each frame and invalidate asks for the
                    // next step.
                    mCanvasTutorial.drawPath(mPathTutorial, mPaintTutorial);
                    invalidate();
                }
            }
        }
    }

    /**
     * @param node truyen vao 1 node muon parse de lay ra cac tag con, ham duoc Recursive lai cho den khi toi duoc "path:d" vao
     */
    public void nodeTravel(Node node) {
        // Depth-first walk: every childless node is read as an Element and its "d" attribute is
        // added in document order.
        if (node.hasChildNodes()) {
            NodeList nodeChilds = node.getChildNodes();
            for (int i = 0; i < nodeChilds.getLength(); i++) {
                nodeTravel(nodeChilds.item(i));
            }
        } else {
            // A leaf that is not an Element makes this cast throw, and nothing here catches it.
            Element node_ = (Element) node;
            String d = node_.getAttribute("d");
            listPath.add(d);
        }
    }

    /**
     * @param node text duoc dat o mot node rieng biet voi path, ham ay de lay text point cho text
     */
    public void textTravel(Node node) {
        // Only direct children are read; a child that is not an Element, or whose transform cannot
        // be parsed, is caught and skipped.
        NodeList nodeChilds = node.getChildNodes();
        for (int i = 0; i < nodeChilds.getLength(); i++) {
            try {
                Element node_ = (Element) nodeChilds.item(i);
                textPointArrayList.add(stringToTextPoint(node_.getAttribute("transform")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles only the "matrix(1 0 0 1 x y)" form: "matrix(1 0 0 1 12.5 30)" becomes "12.5 30" and
     * then (12.5, 30). Any other form throws NumberFormatException.
     */
    public TextPoint stringToTextPoint(String point) {
        String replaceStr = point.replace("matrix(1 0 0 1 ", "");
        replaceStr = replaceStr.replace(")", "");
        // Splitting at the last space keeps x as everything before it.
        String pointX = replaceStr.substring(0, replaceStr.lastIndexOf(" "));
        String pointY = replaceStr.substring(replaceStr.lastIndexOf(" ") + 1);
        return new TextPoint(Float.parseFloat(pointX), Float.parseFloat(pointY));
    }

    /**
     * ham thiet lap duong dan cho van de: chuyen duong dan tu buffered string thanh Path() object
     */
    public void init(String d, boolean isComplete) {
        // clear runs first so the canvases and counters reset and isConvertPath is false, which
        // makes onDraw resample the new paths.
        clear();
        pathArrayList.clear();
        listPath.clear();
        textPointArrayList.clear();
        this.isComplete = isComplete;
        isRunning = true;
        // Makes the next onDraw scale the newly parsed paths and text points.
        isScalePath = false;

        //chuyen chuoi svg thanh stream de parse
        InputStream is = new ByteArrayInputStream(d.getBytes(StandardCharsets.UTF_8));

        //khoi tao doi tuong duoc dung de tao mot doi tuong DocumentBuilder de java trong vie phan tich d va tra ve string XML document.
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Parse errors are only printed, and the view goes on with whatever paths were collected
        // before the failure.
        try {
            //Creating a DocumentBuilder object by using the factory
            DocumentBuilder dBuilder = dbf.newDocumentBuilder();

            //sau khi dBuilder parse duong dan svg, bien thung muc tieu lon nhat cua chuoi svg se la element
            Document doc = dBuilder.parse(is);
            Element svg = doc.getDocumentElement();
            NodeList elements = svg.getChildNodes();
            // The root's first child node is taken as the stroke group and its second as the text
            // group; whitespace text nodes count as children too.
            Node node1 = elements.item(0);
            Node text = elements.item(1);

            textTravel(text);
            nodeTravel(node1);

            //Doan nay se convert duong dan thoi, chua bao gio duoc ve het
            for (int i = 0; i < listPath.size(); i++) {
                // A path the parser returns as null is dropped, which shifts the stroke numbering
                // of the ones after it.
                Path path = SvgPathParser.createPathFromPathData(listPath.get(i));
                if (path != null) pathArrayList.add(path);
            }

        } catch (ParserConfigurationException | OutOfMemoryError e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Triggers onDraw, which does the scaling and sampling.
        invalidate();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a wrap_content height, the parent's spec is replaced by an AT_MOST spec whose
        // bound, Integer.MAX_VALUE >> 2, still fits in a MeasureSpec's size bits.
        int height = heightMeasureSpec;
        /*~~~~~~~~~~~~~~~~~~~ mean that drawView wrap content ~~~~~~~~~~~~~~~~~~~*/
        if (this.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            height = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, height);
        /*~~~~~~~~~~~~~~~~~~~ get width va height cua view ~~~~~~~~~~~~~~~~~~~*/
        int desireWidth = getMeasuredWidth();
        int desireHeight = getMeasuredHeight();
        setMeasuredDimension(desireWidth, desireHeight);
        /*~~~~~~~~~~~~~~~~~~~ scale cho path, default se ve path trong khung 109 * 109 ~~~~~~~~~~~~~~~~~~~*/
        if (scaleUnit < 0) {
            // Set only on the first measure, so later width changes do not rescale; a width of
            // 1090 gives 10 px per unit.
            scaleUnit = desireWidth / 109f;
            scaleMatrix.setScale(scaleUnit, scaleUnit);
        }
    }

    /**
     * ham xoa canvas va reset path
     */
    public void clear() {
        // Clears committed strokes; the animation bitmap is not cleared here, and
        // wrongAttemptsLeft and the offsets are left as they are.
        if (mCanvas != null)
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (isShowHintStroke) {
            // The tutorial state is reset here only in hint mode; showHintStroke resets it itself
            // when switching hints off.
            posPoint = 0;
            jump = 0;
            if (mCanvasTutorial != null) {
                mCanvasTutorial.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
            mPathTutorial.reset();
        }
        distance = 0;
        touchState = 0;
        // Progress is zeroed unless showHintStroke saved some and asked for a redraw, in which
        // case numStroke takes the saved count back.
        if (numStroke != 0) {
            numStroke = 0;
        }
        if (numStrokeDraw != 0) {
            if (isDrawShowHint) {
                numStroke = numStrokeDraw;
            }
            numStrokeDraw = 0;
        }
        mPath.reset();
        mPathTutorial.reset();
        // Lets the hint pass and the sampling run again on the next draw.
        stop = false;
        isConvertPath = false;
        didComplete = false;
    }

    /*=============================================== TOUCH CANVAS ===============================================*/
    private Path mPathAni;

    /**
     * Starts a new finger stroke; in hint mode it also stops and wipes the tutorial so it does not
     * draw under the finger.
     */
    private void touch_start(float x, float y) {
        Log.d("TOUCH_TOLERANCE", "touch_start : " + x + " - " + y);
        if (isShowHintStroke) {
            posPoint = 0;
            jump = 0;
            isTouchAni = false;
            if (mCanvasTutorial != null) {
                mCanvasTutorial.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
            mPathTutorial.reset();
        }
        // The down point is always the first entry, so convertListPoint never sees an empty touch
        // list.
        pointList = new ArrayList<>();
        pointList.add(new TextPoint(x, y));

        mPathAni.reset();
        mPathAni.moveTo(x, y);
        mX = x;
        mY = y;
    }

    private void touch_move(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        // Sub-tolerance moves are dropped both from the path and from the graded points.
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            pointList.add(new TextPoint(x, y));
            mPathAni.lineTo(x, y);
            // Each accepted segment is painted at once onto the animation bitmap, which keeps the
            // ink, and the path then restarts at the new point so only one segment is stored.
            mCanvasAni.drawPath(mPathAni, mPaintAni);
            mPathAni.reset();
            mPathAni.moveTo(x, y);
            mX = x;
            mY = y;
        }
    }

    private void touch_up() {
        // Lets the hint-mode tutorial resume on the next draw.
        isTouchAni = true;

        // Both strokes are reduced to the same five sample points so they can be compared segment
        // by segment.
        List<TextPoint> listPointTouch = convertListPoint(pointList);
        List<TextPoint> listPointDraw = convertListPoint(lineStrokeList.get(numStroke).getPointList());

        boolean isCorrectLine = checkLineCorrect(listPointDraw, listPointTouch);
        // A correct stroke starts the slide animation and restores the attempt count.
        if (isCorrectLine) {
            touchState = 1;
            wrongAttemptsLeft = 3;
        } else {
            // In hint mode a wrong stroke costs nothing and the user can simply retry.
            if (!isShowHintStroke) {
                if (wrongAttemptsLeft > 0) {
                    wrongAttemptsLeft -= 1;
                }
                if (wrongAttemptsLeft == 0) {
                    touchState = 2;
                }
            }
        }

        // The finger ink is wiped whether the stroke was right or wrong; a correct stroke is
        // redrawn by the slide animation.
        mCanvasAni.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    /**
     * So sanh 2 path: mot cua ve va mot cua chuan => thong bao dung hay sai.
     *
     * @param listPointDraw, listPointTouch => danh sach cac diem cua 2 duong, tra ve
     * @return true neu dung
     */
    private boolean checkLineCorrect(List<TextPoint> listPointDraw, List<TextPoint> listPointTouch) {
        //chuyen ve vecto = a - b
        List<TextPoint> drawTextPointVector = convertVector(listPointDraw);
        // Five points give four segment vectors on each side.
        List<TextPoint> touchTextPointVector = convertVector(listPointTouch);

        // The checks short-circuit, so checkSpace and the x_space/y_space it sets run only when
        // angle and length have passed.
        return checkAngleVector(drawTextPointVector, touchTextPointVector) &&
                checkLenghVector(drawTextPointVector, touchTextPointVector) &&
                checkSpace(listPointDraw, listPointTouch);
    }

    /**
     * @param drawTextPointVector, touchTextPointVector => cho truoc trong ham checkLineCorrect
     * @return true neu dung
     */
    private boolean checkAngleVector(@NonNull List<TextPoint> drawTextPointVector, @NonNull List<TextPoint> touchTextPointVector) {
        // Both lists have four vectors here, so the indices line up.
        int size = drawTextPointVector.size();
        // One segment over the angle limit is tolerated; a second one fails the stroke.
        int numCheckAngle = 1;
        for (int i = 0; i < size; i++) {
            TextPoint vector1 = drawTextPointVector.get(i);
            TextPoint vector2 = touchTextPointVector.get(i);
            // A zero-length expected segment has no direction and is skipped, while a zero-length
            // touch segment against a real one fails.
            if (vector1.getX() == 0 && vector1.getY() == 0) continue;
            if (vector2.getX() == 0 && vector2.getY() == 0) return false;

            // cos theta = dotProduct(v1, v2) / (magV1 * magV2)
            double dot = vector1.getX() * vector2.getX() + vector1.getY() * vector2.getY();
            double mgVector1 = Math.sqrt(Math.pow(vector1.getX(), 2) + Math.pow(vector1.getY(), 2));
            double mgVector2 = Math.sqrt(Math.pow(vector2.getX(), 2) + Math.pow(vector2.getY(), 2));
            // Example: expected (10,0) and touch (5,5) give 50 / (10 * 7.07) = 0.707, which is 45
            // degrees and passes at 60; touch (0,10) gives 90 degrees and uses up the one
            // allowance.
            double cosValue = dot / (mgVector1 * mgVector2);

            double angle = Math.toDegrees(Math.acos(cosValue));
            if (angle > angleLine) {
                if (numCheckAngle == 0)
                    return false;
                else numCheckAngle--;
            }
        }
        return true;
    }

    /**
     * @param drawTextPointVector, touchTextPointVector => cho truoc trong ham checkLineCorrect
     * @return true neu dung
     */
    private boolean checkLenghVector(List<TextPoint> drawTextPointVector, List<TextPoint> touchTextPointVector) {
        // Sums the four segment lengths on each side, so only overall length is compared, not path
        // shape.
        double sumDraw = 0, sumTouch = 0;
        for (TextPoint drawVector : drawTextPointVector)
            sumDraw += Math.sqrt(Math.pow(drawVector.getX(), 2) + Math.pow(drawVector.getY(), 2));
        // The longer stroke must be shorter than lengthLine times the shorter one: with 100
        // expected and ratio 2, 180 passes and 210 fails; if both are zero, 0 > 0 fails.
        for (TextPoint drawVector : touchTextPointVector)
            sumTouch += Math.sqrt(Math.pow(drawVector.getX(), 2) + Math.pow(drawVector.getY(), 2));

        //check xem net ve ngan hon net chuan K* lan.
        return Math.min(sumDraw, sumTouch) * lengthLine > Math.max(sumDraw, sumTouch);
    }

    private boolean checkSpace(List<TextPoint> drawPointsList, List<TextPoint> touchPointList) {
        int size = drawPointsList.size();
        for (int i = 0; i < size; i++) {
            TextPoint drawPoint = drawPointsList.get(i);
            TextPoint touchPoint = touchPointList.get(i);
            // The start offset is stored on the first pair even if a later pair fails; it is only
            // used once touchState is 1.
            if (i == 0) {
                x_space = touchPoint.getX() - drawPoint.getX();
                y_space = touchPoint.getY() - drawPoint.getY();
            }
            // Each of the five matching points must lie within spaceLine pixels in screen space,
            // with no scaling.
            if (Math.sqrt(Math.pow(touchPoint.getX() - drawPoint.getX(), 2) + Math.pow(touchPoint.getY() - drawPoint.getY(), 2)) > spaceLine)
                return false;
        }
        return true;
    }

    /**
     * a - b
     *
     * @param textPointList danh sach cac diem
     * @return danh sach cac vector tuong ung voi tung diem
     */
    private List<TextPoint> convertVector(List<TextPoint> textPointList) {
        // n points give n-1 difference vectors; zero or one point gives an empty list.
        List<TextPoint> textPointVector = new ArrayList<>();

        //tru di vecto canh nhau
        int size = textPointList.size();
        for (int i = 0; i < size - 1; i++) {
            textPointVector.add(new TextPoint(textPointList.get(i + 1).getX() - textPointList.get(i).getX(),
                    textPointList.get(i + 1).getY() - textPointList.get(i).getY()));
        }
        return textPointVector;
    }

    /**
     * Picks the first, about quarter, half and three-quarter, and last points; needs at least one
     * point.
     */
    private List<TextPoint> convertListPoint(@NonNull List<TextPoint> textPointList) {
        List<TextPoint> result = new ArrayList<>();
        result.add(textPointList.get(0));

        int sizePoint = textPointList.size();
        // For 10 points, sizeLessHalf is 5 and sizeQuarter is 3, which gives indices 0, 2, 4, 6,
        // 9; for 1 point every index is 0.
        int sizeLessHalf = (sizePoint + 1) / 2;
        int sizeQuarter = (sizeLessHalf + 1) / 2;

        result.add(textPointList.get(sizeQuarter - 1));
        result.add(textPointList.get(sizeLessHalf - 1));
        result.add(textPointList.get(sizeQuarter + sizeLessHalf - 2));
        result.add(textPointList.get(sizePoint - 1));

        return result;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // While a stroke slides in, the tutorial plays after failures, or the finished strokes
        // show, touches are refused.
        if (touchState > 0) {
            return false;
        }

        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touch_start(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touch_move(x, y);

                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touch_up();
                invalidate();
                break;
        }
        // Returning true for the down event is what makes the view receive the move and up events;
        // other actions are consumed with no effect.
        return true;

    }

    /**
     * Draws the first numStrok strokes in the correct colour after 200ms and blocks touch by
     * setting touchState. The listener is called once after the strokes are drawn, and only when
     * didComplete is false at the time the delayed code runs.
     */
    private void setCorrect(int numStrok) {
        // Set at once, so touch is blocked before the delayed repaint.
        touchState = 1;
        new Handler().postDelayed(() -> {
            // Wipes gray hints and user strokes so only the green strokes remain.
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            for (int k = 0; k < numStrok; k++) {
                List<TextPoint> pointList = lineStrokeList.get(k).getPointList();
                mPathShowHint.moveTo(pointList.get(0).getX(), pointList.get(0).getY());
                for (TextPoint point : pointList) {
                    mPathShowHint.lineTo(point.getX(), point.getY());
                }
                mCanvas.drawPath(mPathShowHint, mPaintCorrect);
                mPathShowHint.reset();
                invalidate();
            }
            // The callers in onDraw's hint and full-redraw passes set didComplete right after this
            // call, so the listener fires only after the user draws the last stroke.
            if (completeListener != null) {
                if (!didComplete) {
                    completeListener.execute();
                }
            }
        }, 200);
    }

    public void showHintStroke(String d, boolean isShowHintStroke) {
        // Saves the progress before init's clear zeroes numStroke; clear restores it because
        // isDrawShowHint is set first.
        numStrokeDraw = numStroke;
        this.isShowHintStroke = isShowHintStroke;
        // Does nothing when no strokes were sampled yet or all strokes are already done.
        if (lineStrokeList != null && numStrokeDraw < lineStrokeList.size()) {
            isDrawShowHint = true;
            // With hints off the tutorial is cleared here, because clear resets it only in hint
            // mode.
            if (!this.isShowHintStroke) {
                posPoint = 0;
                jump = 0;
                if (mCanvasTutorial != null) {
                    mCanvasTutorial.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                }
                mPathTutorial.reset();
            }
            // Re-parses the SVG with isComplete false, so only the finished strokes are redrawn,
            // now in the user colour.
            init(d, false);
        }
    }

    /**
     * The listener runs inside setCorrect's delayed code, 200 ms after the last stroke is
     * accepted.
     */
    public void setCompleteListener(VoidCallback completeListener) {
        this.completeListener = completeListener;
    }

}
