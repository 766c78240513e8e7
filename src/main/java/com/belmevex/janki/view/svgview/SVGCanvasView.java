/*
 * Parses an SVG string into stroke paths and number-label positions, then animates drawing the
 * strokes one after another, each started by its number. init reads the root's first child for
 * path 'd' data, which SvgPathParser turns into Paths, and the second child for 'transform' label
 * positions. onMeasure derives scaleUnit from the view width, and the first onDraw after init
 * scales strokes, labels, text size and stroke width by it. Each onDraw traces 8 units more of the
 * current stroke, commits finished strokes to an offscreen bitmap redrawn every frame, and calls
 * invalidate until every stroke is done.
 */
package com.belmevex.janki.view.svgview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.belmevex.janki.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class SVGCanvasView extends View {
    Context context;
    /**
     * Raw 'd' strings collected by nodeTravel in document order; init turns them into
     * pathArrayList.
     */
    private ArrayList<String> listPath;
    /**
     * Strokes in drawing order; numStroke indexes the one being animated.
     */
    private ArrayList<Path> pathArrayList;
    /**
     * Label positions matched to strokes by index: entry i is drawn as the number i+1 at the start
     * of stroke i.
     */
    private ArrayList<TextPoint> textPointArrayList;
    /**
     * Set by init; onDraw animates only while this is true and stop is false.
     */
    private boolean isRunning = false;
    /**
     * False until onDraw has applied scaleMatrix to the strokes and labels; init resets it so each
     * new data set is scaled once.
     */
    private boolean isScalePath = false;
    //Scale factor from svg units to view pixels
    private float scaleUnit = -1;
    //Scale matrix of svg
    private Matrix scaleMatrix;
    /**
     * Backing store for mCanvas, sized to the view in onSizeChanged.
     */
    private Bitmap mBitmap;
    //Offscreen canvas that keeps the strokes already drawn
    private Canvas mCanvas;
    //Temporary path to draw on view
    private Path mPath;
    //Paint draw strokeWidth,color...
    private Paint mPaint;
    private Paint textPaint;
    long startTime;
    //Use path measure get length
    private PathMeasure measure;
    //Position to create step to animate
    private float distance;
    // pos: the x,y position returned by getPosTan()
    // tan: the x,y tangent returned by getPosTan()
    private float[] pos;
    private float[] tan;
    //Current stroke
    int numStroke = 0;
    //flag to stop the animation when finish drawing
    private boolean stop = false;

    /**
     * Builds the paints with defaults, then resolveColor replaces the color of mPaint and
     * textPaint with the theme's. scaleUnit stays -1 until the first onMeasure.
     */
    public SVGCanvasView(Context context, AttributeSet atts) {
        super(context, atts);
        this.context = context;
        startTime = System.currentTimeMillis();
        postInvalidate();

        mPath = new Path();
        pathArrayList = new ArrayList<Path>();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#3367D6"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(8f);


        measure = new PathMeasure();
        distance = 0;
        pos = new float[2];
        tan = new float[2];
        scaleMatrix = new Matrix();

        Paint strokePainter = new Paint();
        strokePainter.setAntiAlias(true);
        //Dither flag hint the blitter to use dithering when stroking Path
        strokePainter.setDither(true);
        strokePainter.setColor(Color.parseColor("#8b7355"));
        strokePainter.setStyle(Paint.Style.STROKE);
        strokePainter.setStrokeJoin(Paint.Join.ROUND);
        strokePainter.setStrokeWidth(5);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        //Dither flag hint the blitter to use dithering when stroking Path
        textPaint.setDither(true);
        textPaint.setColor(Color.parseColor("#D73F3F"));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setStrokeWidth(1f);
        textPaint.setTextSize(24f);

        listPath = new ArrayList<String>();
        pathArrayList = new ArrayList<Path>();
        textPointArrayList = new ArrayList<TextPoint>();

        isScalePath = false;
        scaleUnit = -1;
        // Must run after context and both paints are set, since it reads the theme and recolors
        // the paints.
        resolveColor();
    }

    /**
     * Recreates the offscreen bitmap at the new size, which drops anything drawn into the old one.
     * If allocation fails, mBitmap and mCanvas keep their earlier values or stay null, and onDraw
     * skips them.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        try{
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);

        }catch (OutOfMemoryError e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //Need to scale image immediately after entering, just once only.
        if (!isScalePath) {
            for (Path path : pathArrayList) {
                path.transform(scaleMatrix);
            }
            for (TextPoint point : textPointArrayList) {
                point.setX(point.getX() * scaleUnit);
                point.setY(point.getY() * scaleUnit);
            }
            // Text size and stroke width are given in svg units and scaled like the paths; with
            // scaleUnit 3 they become 18 and 12 pixels.
            textPaint.setTextSize(6f * scaleUnit);
            textPaint.setTypeface(Typeface.SANS_SERIF);
            mPaint.setStrokeWidth(4f * scaleUnit);
            isScalePath = true;
        }
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, new Paint(Paint.DITHER_FLAG));
        }
        // stop is set after the last stroke so no further frames are requested; clear, and so both
        // init methods, reset it.
        if (isRunning && !stop) {
            //All strokes are drawn: reset and stop.
            if (numStroke >= pathArrayList.size()) {
                mPath.reset();
                numStroke = 0;
                stop = true;
                // With no strokes, return here, before get(numStroke) below would fail.
                if (pathArrayList.isEmpty()) {
                    return;
                }
            }
            // false: the stroke is measured as drawn, without a closing segment back to its start.
            measure.setPath(pathArrayList.get(numStroke), false);

            // The stroke grows 8 units per frame. A stroke 100 long is traced over 13 frames
            // (distance 0 to 96), and one more frame commits it.
            if (distance < measure.getLength()) {
                measure.getPosTan(distance, pos, tan);

                if (distance == 0) {
                    // The label is drawn once, at the start of the stroke, both on screen and into
                    // mCanvas, so it stays visible in later frames. A stroke with no matching
                    // label throws here; the exception is printed and the stroke is still traced.
                    try {
                        if (canvas != null) {
                            canvas.drawText(Integer.toString(numStroke + 1),
                                    textPointArrayList.get(numStroke).getX(),
                                    textPointArrayList.get(numStroke).getY(), textPaint);
                        }
                        if (mCanvas != null) {
                            mCanvas.drawText(Integer.toString(numStroke + 1),
                                    textPointArrayList.get(numStroke).getX(),
                                    textPointArrayList.get(numStroke).getY(), textPaint);
                        }
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                    // mPath was reset, so without this moveTo the first lineTo would start from
                    // the origin.
                    mPath.moveTo(pos[0], pos[1]);
                }
                distance += 8;
                mPath.lineTo(pos[0], pos[1]);
                if (canvas != null) {
                    // The partial stroke goes only to the screen and is redrawn in full on top of
                    // the bitmap each frame.
                    canvas.drawPath(mPath, mPaint);
                }
            } else {
                //Save old path to Canvas before next path jumps.
                if (mCanvas != null) {
                    mCanvas.drawPath(mPath, mPaint);
                }
                // Move on to the next stroke; once numStroke reaches the stroke count, the next
                // frame sets stop.
                distance = 0;
                numStroke++; //Continue draw the next line.
                mPath.reset();
            }
            // Drives the animation: each frame schedules the next until stop is set.
            invalidate();
        }

    }

    /**
     * Collects the 'd' attributes of the leaf nodes under the given node.
     * @param node parent of 'path' node.
     */
    public void nodeTravel(Node node) {

        // Depth-first, so 'd' strings are added in document order.
        if (node.hasChildNodes()) {
            NodeList childs = node.getChildNodes();
            for (int i = 0; i < childs.getLength(); i++) {
                Node eachChild = childs.item(i);
                nodeTravel(eachChild);
            }
        } else {
            // Any childless node is cast to Element, so text or whitespace nodes among the path
            // elements throw ClassCastException here.
            Element element = (Element) node;
            String tag = element.getAttribute("d");
            listPath.add(tag);
        }

    }

    /**
     * Cast #matrix transforms in svg format to TextPoint
    */
    public void textTravel(Node node) {
        // Reads only direct children. A child that is not an element, or whose transform does not
        // parse, is printed and skipped, which moves later labels to lower stroke indexes.
        NodeList childs = node.getChildNodes();
        for (int i = 0; i < childs.getLength(); i++) {
            try {
                Element element = (Element) childs.item(i);
                String tag = element.getAttribute("transform");
                textPointArrayList.add(stringToTextPoint(tag));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Expects 'matrix(1 0 0 1 X Y)': removing the exact prefix and ')' leaves 'X Y', split at the
     * last space. For example, 'matrix(1 0 0 1 12.5 30)' gives (12.5, 30). Any other form leaves
     * extra text in x, and parseFloat throws, which textTravel catches.
     */
    public TextPoint stringToTextPoint(String str) {
        str = str.replace("matrix(1 0 0 1 ", "");
        str = str.replace(")", "");
        String x = str.substring(0, str.lastIndexOf(" "));
        String y = str.substring(str.lastIndexOf(" ") + 1);
        return new TextPoint(Float.parseFloat(x), Float.parseFloat(y));

    }


    //Init data for draw.
    public void init(String svgXML) {
        // clear wipes the offscreen canvas and resets the animation before the lists are refilled.
        clear();
        pathArrayList.clear();
        listPath.clear();
        textPointArrayList.clear();
        // Set before parsing; if parsing fails the lists stay empty and the first frame sets stop
        // at once.
        isRunning = true;
        // Lets the next onDraw scale the new strokes and labels by scaleUnit.
        isScalePath = false;
        InputStream inputStream = new ByteArrayInputStream(svgXML.getBytes(StandardCharsets.UTF_8));
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document document = documentBuilder.parse(inputStream);
            NodeList nodeList = document.getDocumentElement().getChildNodes();

            // Relies on position: the root's first child must hold the strokes and the second the
            // labels.
            Node gElement = nodeList.item(0);
            Node textElement = nodeList.item(1);

            //Find the desired properties from the returned main data
            textTravel(textElement);
            nodeTravel(gElement); //Find the desired properties from the returned main data
            //Parse the path data into Path objects
            for (int i = 0; i < listPath.size(); i++) {
                // Paths the parser returns as null are dropped, so pathArrayList can be shorter
                // than listPath and labels then pair with later strokes.
                Path path = SvgPathParser.createPathFromPathData(listPath.get(i));
                if (path != null) {
                    pathArrayList.add(path);
                }
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Triggers the first animation frame.
        invalidate();
    }

    //Init data for draw.
    public void init(String svgXML, float scale) {
        // Same steps as init(String), except that strokes and labels are also multiplied by scale.
        clear();
        pathArrayList.clear();
        listPath.clear();
        textPointArrayList.clear();
        isRunning = true;
        isScalePath = false;
        InputStream inputStream = new ByteArrayInputStream(svgXML.getBytes(StandardCharsets.UTF_8));
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document document = documentBuilder.parse(inputStream);
            NodeList nodeList = document.getDocumentElement().getChildNodes();

            Node gElement = nodeList.item(0);
            Node textElement = nodeList.item(1);

            //Find the desired properties from the returned main data
            textTravel(textElement);
            nodeTravel(gElement); //Find the desired properties from the returned main data
            // For example, scale 2 moves a label at (10, 20) to (20, 40). isScalePath is still
            // false, so the next onDraw also multiplies by scaleUnit.
            for (TextPoint point : textPointArrayList) {
                point.setX(point.getX() * scale);
                point.setY(point.getY() * scale);
            }
            //Parse the path data into scaled Path objects
            for (int i = 0; i < listPath.size(); i++) {
                Path path = SvgPathParser.createPathFromPathData(listPath.get(i));
                Matrix scaleMatrix = new Matrix();
                scaleMatrix.setScale(scale, scale);
                if (path != null) {
                    path.transform(scaleMatrix);
                    pathArrayList.add(path);
                }
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        invalidate();
    }

    /**
     * Resolves the theme's cardcolor attribute and applies it to both the stroke paint and the
     * label paint. The attribute must point to a color resource, since its resourceId is passed to
     * getColor.
     */
    public void resolveColor() {
        TypedValue typedValue = new TypedValue();

        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(R.attr.cardcolor, typedValue, true);
        @ColorInt int color = ContextCompat.getColor(context, typedValue.resourceId);

        mPaint.setColor(color);
        textPaint.setColor(color);
    }

    /**
     * With a wrap_content height, the height spec becomes AT_MOST a very large bound, so super
     * chooses the height without the parent's limit. The width is kept as measured.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int side = getMeasuredWidth();
        setMeasuredDimension(side, getMeasuredHeight());

        // Computed only once, from the first measured width: the svg is treated as 109 units wide,
        // so a 327 px wide view gives 3 px per unit. Later size changes keep that value.
        if (scaleUnit < 0) {
            scaleUnit = side / 109f;
            scaleMatrix.setScale(scaleUnit, scaleUnit);
        }
    }

    //Clears the canvas and resets the animation state
    public void clear() {
        // Wipes the bitmap to transparent so old strokes and labels disappear. Nothing is
        // invalidated here, so the screen changes on the next draw.
        if (mCanvas != null) {
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        distance = 0;
        numStroke = 0;
        mPath.reset();
        // Lets onDraw animate again after a finished run, provided isRunning is true.
        stop = false;
    }
}
