/*
 * Draws a candlestick price chart and passes the rest of the chart to two child renderers that can
 * be swapped: an overlay chosen by createIndicatorRenderer and a sub chart chosen by
 * createTypeRenderer. Only when the data set's indicator type is 202 does it build its own candle
 * paths, high and low tags and golden reference lines; for other types drawData only forwards to
 * the children and drawExtras draws nothing. initBuffers must run before drawing, because it
 * allocates the buffers, paths and lineValues and captures the ValueEntry list that
 * drawHighlighted reads. Values become pixels through the chart's Transformer, and the main
 * chart's band is taken as the content rect scaled by the data set's barRatio. The children share
 * this renderer's textPaint and fillPaint, so paint state left by one stage carries into the next.
 */
package com.alnobex.corechart.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.alnobex.corechart.animation.Chart;
import com.alnobex.corechart.buffer.HistogramBuffer;
import com.alnobex.corechart.buffer.RectBuffer;
import com.alnobex.corechart.charts.BarLineChartBase;
import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.data.BollingerBands;
import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.Entry;
import com.alnobex.corechart.data.IndicatorDataSet;
import com.alnobex.corechart.data.IndicatorGroup;
import com.alnobex.corechart.data.ValueEntry;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.listener.BarLineChartTouchListener;
import com.alnobex.corechart.listener.ChartGestureListener;
import com.alnobex.corechart.utils.Highlight;
import com.alnobex.corechart.utils.HighlightSelection;
import com.alnobex.corechart.utils.Transformer;
import com.alnobex.corechart.utils.Utils2;
import com.alnobex.corechart.utils.ViewPortHandler;

import java.util.List;

public class CandleStickRenderer extends LineRenderer {

    /**
     * The chart that data, transformers and the content rect come from; initBuffers casts it to
     * CandleStickChart and the highlight methods cast it to BarLineChartBase, so a chart of
     * another class throws ClassCastException there.
     */
    protected CandleChart chart3;

    /**
     * Four floats per visible candle, filled from the entries and then converted to pixels;
     * drawCandles reads j as the candle x, j+1 as the y compared with the high, j+2 as the x of
     * the low tag and j+3 as the y compared with the low. Allocated only for indicator type 202.
     */
    private RectBuffer upperBuffer;

    /**
     * Four floats per visible candle for the body: j and j+2 are its left and right x, and j+1 and
     * j+3 are its two y edges, whose order decides rise, fall or flat. Allocated only for type 202
     * and sized from the value count at initBuffers time.
     */
    private HistogramBuffer lowerBuffer;

    /**
     * Holds one (x, y) pair per golden value; x is set to 0 before conversion and only the
     * converted y is used to place each line.
     */
    private float[] lineValues;  //  横向参考线坐标

    private float popupSize;  //  按钮尺寸
    /**
     * Reused each frame and copied into the touch listener's zoomButtonRect, so the tap area
     * follows the drawn button.
     */
    private Rect touchRect;  //  按钮位置

    /**
     * The chart data's ValueEntry list, captured in initBuffers; drawHighlighted reads the
     * crosshair's x value from it by highlight index.
     */
    protected List<ValueEntry> entries;

    private long drawStartTime;  //  蜡烛渲染开始时间

    /**
     * Scratch paths for rising, falling and flat candles. drawCandles appends every visible candle
     * to one of them, draws each path with its own colour and style and then resets it, so one
     * drawPath call covers all candles of a kind.
     */
    private Path risePath;
    private Path fallPath;
    private Path flatPath;

    /**
     * Set once the loop in drawCandles finds the candle whose high matches the left max (startHit)
     * or whose low matches the left min (endHit), so later candles with the same value do not move
     * the tag; drawData clears both each frame.
     */
    private boolean startHit = false;
    private boolean endHit = false;

    /**
     * 创建副图渲染器
     *
     * @param type
     */
    public void createTypeRenderer(int type) {
        // Cleared first, so a type with no case leaves no sub-chart renderer and every drawing
        // stage skips it; the previous renderer is dropped either way.
        typeRenderer = null;
        switch (type) {
            case 0:
                typeRenderer = new Sub0Renderer(chart3, animator, viewPortHandler,0);
                break;
            case 1:
                typeRenderer = new MacdRenderer(chart3, animator, viewPortHandler, 1);
                break;
            case 2:
                typeRenderer = new Sub2Renderer(chart3, animator, viewPortHandler, 2);
                break;
            case 3:
                typeRenderer = new Sub3Renderer(chart3, animator, viewPortHandler, 3);
                break;
            case 4:
                typeRenderer = new Sub4Renderer(chart3, animator, viewPortHandler, 4);
                break;
            case 5:
                typeRenderer = new Sub5Renderer(chart3, animator, viewPortHandler, 5);
                break;
            case 6:
                typeRenderer = new Sub6Renderer(chart3, animator, viewPortHandler, 6);
                break;
            case 7:
                typeRenderer = new BiasRenderer(chart3, animator, viewPortHandler, 7);
                break;
            case 208:
                typeRenderer = new Sub208Renderer(chart3, animator, viewPortHandler, 208);
                break;
            case 209:
                typeRenderer = new Sub209Renderer(chart3, animator, viewPortHandler, 209);
                break;
            case 210:
                typeRenderer = new CandleRenderer(chart3, animator, viewPortHandler, 210);
                break;
            default:
                break;
        }
        if (typeRenderer != null) {
            // the child draws with this renderer's paints from its first frame on
            typeRenderer.textPaint = textPaint;
            typeRenderer.fillPaint = fillPaint;
            // The child's buffers are built once here; initBuffers on this renderer does not
            // rebuild them, so a data change that needs new child buffers calls for a new
            // createTypeRenderer.
            typeRenderer.initBuffers();
        }
    }

    /**
     * Sub-chart renderer chosen by createTypeRenderer; null when the last type had no case.
     */
    private BaseRenderer typeRenderer;

    /**
     * Returns null until createIndicatorRenderer has matched a type, and again after a type with
     * no case.
     */
    public BaseRenderer getIndicatorRenderer() {
        return indicatorRenderer;
    }

    /**
     * Overlay drawn over the candles; in drawData it draws before the sub-chart renderer, and both
     * receive this renderer's visible index range.
     */
    private BaseRenderer indicatorRenderer;

    /**
     * 创建勾选指标渲染器
     *
     * @param type
     */
    public void createIndicatorRenderer(int type) {
        // Cleared first, so a type with no case removes the overlay. Types 208, 209 and 210 also
        // appear in createTypeRenderer; 209 and 210 build the same classes there as here.
        indicatorRenderer = null;
        switch (type) {
            case 100:
                indicatorRenderer = new MovingAverageRenderer(chart3, animator, viewPortHandler, 100);
                indicatorRenderer.initBuffers();
                break;
            case 101:
                indicatorRenderer = new Indicator101Renderer(chart3, animator, viewPortHandler, 101);
                break;
            case 102:
                indicatorRenderer = new BollIndicatorRenderer(chart3, animator, viewPortHandler,102);
                break;
            case 103:
                indicatorRenderer = new EnvelopeRenderer(chart3, animator, viewPortHandler, 103);
                break;
            case 104:
                indicatorRenderer = new Indicator104Renderer(chart3, animator, viewPortHandler, 104);
                break;
            case 203:
                indicatorRenderer = new Indicator203Renderer(chart3, animator, viewPortHandler, 203);
                break;
            case 204:
                indicatorRenderer = new Indicator204Renderer(chart3, animator, viewPortHandler, 204);
                break;
            case 205:
                indicatorRenderer = new Indicator205Renderer(chart3, animator, viewPortHandler, 205);
                break;
            case 206:
                indicatorRenderer = new Indicator206Renderer(chart3, animator, viewPortHandler, 206);
                break;
            case 207:
                indicatorRenderer = new Indicator207Renderer(chart3, animator, viewPortHandler, 207);
                break;
            case 208:
                indicatorRenderer = new Indicator208Renderer(chart3, animator, viewPortHandler, 208);
                break;
            case 209:
                indicatorRenderer = new Sub209Renderer(chart3, animator, viewPortHandler, 209);
                break;
            case 210:
                indicatorRenderer = new CandleRenderer(chart3, animator, viewPortHandler, 210);
                break;
            case 201:
                indicatorRenderer = new PositionMarkerRenderer(chart3, animator, viewPortHandler, 201);
                break;
            default:
                break;
        }
        // Every matched overlay gets the shared text and fill paints before initBuffers, so its
        // buffer setup and later draws use this renderer's paints.
        if (indicatorRenderer != null) {
            indicatorRenderer.textPaint = textPaint;
            indicatorRenderer.fillPaint = fillPaint;
            indicatorRenderer.initBuffers();
        }
    }

    /**
     * Keeps the chart and sets up the shared paints; no buffers are built here, so initBuffers
     * must run before the first draw.
     */
    public CandleStickRenderer(CandleChart chart, Chart animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        this.chart3 = chart;
        // fillPaint is handed to the indicator renderers, which draw their lines with it
        fillPaint.setStyle(Paint.Style.STROKE);
        // the high/low and price tags (here and in the handed renderers) place text by its left end
        textPaint.setTextAlign(Paint.Align.LEFT);

        // Side of the square zoom button drawn by drawHighlights, converted from dp to pixels
        // once.
        popupSize = Utils2.dp(30);

    }


    /**
     * Reads the current indicator data set; for type 202 it sizes the buffers for every value and
     * lineValues for every golden value. Run it again after the value count or the golden values
     * change, since drawCandles and fillLineValues index into these arrays.
     */
    @Override
    public void initBuffers() {
        IndicatorDataSet dataSet = chart3.getCandleData().getIndicatorDataSet();
        // The list is captured even when the type is not 202, since drawHighlighted reads it for
        // every type.
        entries = ((IndicatorGroup) ((CandleStickChart) chart3).getData()).getDataSets();

        if (dataSet.getIndicatorType() == 202) {
            // Four floats per value, matching the four per candle that drawCandles reads from each
            // buffer.
            upperBuffer = new RectBuffer(dataSet.getValueCount() * 4);
            lowerBuffer = new HistogramBuffer(dataSet.getValueCount() * 4);

            //  初始化参考线数值数组
            lineValues = new float[dataSet.goldenValues.length  * 2];

            // Created once and then reused; a repeated initBuffers keeps the existing paths.
            if (risePath == null) {
                risePath = new Path();
                fallPath = new Path();
                flatPath = new Path();
            }

        }
    }

    /**
     * Clears the tag flags so the high and low search starts over each frame, then draws only if
     * the data set is visible. When the set is hidden, the child renderers' drawData is skipped as
     * well, because drawCandles is what calls it.
     */
    @Override
    public void drawData(Canvas c) {
        IndicatorGroup candleData = chart3.getCandleData();

        endHit = false;
        startHit = false;

        IndicatorDataSet dataSet = candleData.getIndicatorDataSet();
        if (dataSet.isVisible()) {
            drawCandles(c, dataSet);
        }
    }

    /**
     * Writes one (0, golden value) pair per slot pair of lineValues. If goldenValues has fewer
     * entries than at initBuffers time this throws ArrayIndexOutOfBoundsException, and if
     * lineValues was never allocated it throws NullPointerException; drawExtras catches both and
     * skips the lines.
     */
    void fillLineValues(IndicatorDataSet dataSet) {

        for (int i = 0; i < lineValues.length; i=i+2){
            lineValues[i] = 0f;

            lineValues[i + 1] = dataSet.goldenValues[i/2];
        }

    }

    /**
     * For type 202 turns the visible candles into three paths plus high and low tags, then
     * forwards the visible index range to the overlay and sub-chart renderers; for other types
     * only the forwarding runs.
     */
    protected void drawCandles(Canvas canvas, IndicatorDataSet dataSet) {
        drawStartTime = System.currentTimeMillis();
        Transformer trans = chart3.getTransformer(dataSet.getAxisDependency());
        float phaseX = animator.getPhaseX();
        float phaseY = animator.getPhaseY();

        List<CandleEntry> entries = dataSet.getValues();

        // minIndex and maxIndex are x indices; they are mapped to entries and back to list
        // positions, so the buffers cover only the visible candles.
        Entry entryFrom = dataSet.getEntryForXIndex(minIndex);
        Entry entryTo = dataSet.getEntryForXIndex(maxIndex);

        // A negative position is clamped to 0, and maxx is exclusive and at most the list size:
        // visible entries at positions 20 to 59 give minx 20 and maxx 60.
        int minx = Math.max(dataSet.indexOfEntry(entryFrom), 0);
        int maxx = Math.min(dataSet.indexOfEntry(entryTo) + 1, entries.size());

        // Leaves out the last lineType entries: with 100 entries and lineType 2, maxx is at most
        // 98 even when the view reaches the end.
        if (maxx > entries.size() - dataSet.lineType) {
            maxx = entries.size() - dataSet.lineType;
        }

        // Four floats per candle, so 40 visible candles give range 160; the loop and the tag side
        // test both work in these float offsets, not in candle counts.
        int range = (maxx - minx) * 4;

        Math.ceil((double) (minx + (maxx - minx) * phaseX));

        // Two points at x 0 holding the left max and left min. They are converted with the same
        // transform as the buffers, so their y can be compared with the candles' converted y to
        // find the high and low candles.
        float[] highlightLine = new float[]{
                0.0f, dataSet.getLeftMax(),  //  用于定位最高、最低点
                0.0f, dataSet.getLeftMin()
        };

        if (dataSet.getIndicatorType() == 202) {

            // Sets the offset, the animation phases as scale, and the visible range on the body
            // buffer before fillBuffer, which reads them.
            lowerBuffer.setOffset(dataSet.getCornerRadius());
            lowerBuffer.setScale(phaseX, phaseY);
            lowerBuffer.setStartIndex(minx);
            lowerBuffer.setEndIndex(maxx);

            // A failure while filling the body buffer ends the whole call here, so no candles,
            // tags or child renderers are drawn this frame.
            try{
                lowerBuffer.fillBuffer(entries);
            } catch (Exception e) {
                return;
            }
            // Converts in place with MODE_MAIN; from here on the vertices are pixels, where y
            // grows downward.
            trans.pointValuesToPixel(lowerBuffer.vertices, Transformer.MODE_MAIN);

            upperBuffer.setScale(phaseX, phaseY);
            upperBuffer.setStartIndex(minx);
            upperBuffer.setEndIndex(maxx);
            // Filled outside the try, so an exception from the wick buffer reaches the caller.
            upperBuffer.fillBuffer(entries);
            trans.pointValuesToPixel(upperBuffer.vertices, Transformer.MODE_MAIN);

            trans.pointValuesToPixel(highlightLine, Transformer.MODE_MAIN);

            // With the stroke width equal to the bar spacing, the wick of a stroked candle is as
            // wide as the barWidth strip used by the filled outlines below.
            textPaint.setStrokeWidth(dataSet.getBarSpacing());

            textPaint.setTextSize(Utils2.dp(10));
            // 2dp is the padding and gap unit for the tags, and 25dp is the length of the leader
            // line.
            float dashHalfFontHeight = Utils2.dp(2);
            float dashHalfFontWidth = Utils2.dp(25);
            Paint.FontMetrics textMetrics = textPaint.getFontMetrics();
            // Line height rounded up plus 2px, then halved by integer division: descent minus top
            // of 13.2px gives 16 and HalfHeight 8. The tags reach HalfHeight/2 plus 2dp above and
            // below their line.
            int textHeight = (int) (Math.ceil(textMetrics.descent - textMetrics.top) + 2);
            float HalfHeight = textHeight / 2;

            // Wick width for the filled outlines; the wick is drawn as a strip barWidth wide,
            // centred on the candle x.
            float barWidth = dataSet.getBarSpacing();

            // Float offsets (multiples of 4) of the high and low candles; if no candle matches,
            // they stay 0 and the tags sit on the first visible candle.
            int indexMaxX = 0;
            int indexMinX = 0;

            for (int j = 0; j < range; j+=4) {
                // If the body's j+1 y is above its j+3 y on screen, the candle goes to risePath;
                // if below, to fallPath; if equal, to flatPath.
                if (lowerBuffer.vertices[j + 1] < lowerBuffer.vertices[j + 3]) {
                    // Fill style: one polyline traces the upper wick strip from the body up to the
                    // high, the body's edges, and the lower wick strip down to the low, so filling
                    // it paints wick and body as one shape. The style tested here is the one set
                    // on risePath before drawing.
                    if (dataSet.getStrokeStyle() == Paint.Style.FILL) {
                        risePath.moveTo(upperBuffer.vertices[j] + barWidth / 2, lowerBuffer.vertices[j + 1]);
                        risePath.lineTo(upperBuffer.vertices[j] + barWidth / 2, upperBuffer.vertices[j + 1]);
                        risePath.lineTo(upperBuffer.vertices[j] + barWidth / 2 - barWidth, upperBuffer.vertices[j + 1]);
                        risePath.lineTo(upperBuffer.vertices[j] + barWidth / 2 - barWidth, lowerBuffer.vertices[j + 1]);
                        risePath.lineTo(lowerBuffer.vertices[j + 2], lowerBuffer.vertices[j + 1]);
                        risePath.lineTo(lowerBuffer.vertices[j + 2], lowerBuffer.vertices[j + 3]);
                        risePath.lineTo(upperBuffer.vertices[j] - barWidth / 2, lowerBuffer.vertices[j + 3]);
                        risePath.lineTo(upperBuffer.vertices[j] - barWidth / 2, upperBuffer.vertices[j + 3]);
                        risePath.lineTo(upperBuffer.vertices[j] - barWidth / 2 + barWidth, upperBuffer.vertices[j + 3]);
                        risePath.lineTo(upperBuffer.vertices[j] - barWidth / 2 + barWidth, lowerBuffer.vertices[j + 3]);
                        risePath.lineTo(lowerBuffer.vertices[j], lowerBuffer.vertices[j + 3]);
                        risePath.lineTo(lowerBuffer.vertices[j], lowerBuffer.vertices[j + 1]);
                        risePath.lineTo(upperBuffer.vertices[j], lowerBuffer.vertices[j + 1]);

                    } else {
                        // Stroke style: the line runs from the high down to the body, around the
                        // body, down to the low and back, so the wick is drawn as a single line of
                        // the stroke width.
                        risePath.moveTo(upperBuffer.vertices[j], upperBuffer.vertices[j + 1]);
                        risePath.lineTo(upperBuffer.vertices[j], lowerBuffer.vertices[j + 1]);
                        risePath.lineTo(lowerBuffer.vertices[j + 2], lowerBuffer.vertices[j + 1]);
                        risePath.lineTo(lowerBuffer.vertices[j + 2], lowerBuffer.vertices[j + 3]);
                        risePath.lineTo(upperBuffer.vertices[j], lowerBuffer.vertices[j + 3]);
                        risePath.lineTo(upperBuffer.vertices[j], upperBuffer.vertices[j + 3]);
                        risePath.lineTo(upperBuffer.vertices[j], lowerBuffer.vertices[j + 3]);
                        risePath.lineTo(lowerBuffer.vertices[j], lowerBuffer.vertices[j + 3]);
                        risePath.lineTo(lowerBuffer.vertices[j], lowerBuffer.vertices[j + 1]);
                        risePath.lineTo(upperBuffer.vertices[j], lowerBuffer.vertices[j + 1]);
                    }
                } else if (lowerBuffer.vertices[j + 1] > lowerBuffer.vertices[j + 3]) {
                    // Same shapes as for a rising candle with the two body edges swapped, so the
                    // upper wick still starts at the upper edge (j+3 here); the test uses
                    // getFillStyle, matching the style set on fallPath.
                    if (dataSet.getFillStyle() == Paint.Style.FILL) {
                        fallPath.moveTo(upperBuffer.vertices[j] + barWidth / 2, lowerBuffer.vertices[j + 3]);
                        fallPath.lineTo(upperBuffer.vertices[j] + barWidth / 2, upperBuffer.vertices[j + 1]);
                        fallPath.lineTo(upperBuffer.vertices[j] + barWidth / 2 - barWidth, upperBuffer.vertices[j + 1]);
                        fallPath.lineTo(upperBuffer.vertices[j] + barWidth / 2 - barWidth, lowerBuffer.vertices[j + 3]);
                        fallPath.lineTo(lowerBuffer.vertices[j + 2], lowerBuffer.vertices[j + 3]);
                        fallPath.lineTo(lowerBuffer.vertices[j + 2], lowerBuffer.vertices[j + 1]);
                        fallPath.lineTo(upperBuffer.vertices[j] - barWidth / 2, lowerBuffer.vertices[j + 1]);
                        fallPath.lineTo(upperBuffer.vertices[j] - barWidth / 2, upperBuffer.vertices[j + 3]);
                        fallPath.lineTo(upperBuffer.vertices[j] - barWidth / 2 + barWidth, upperBuffer.vertices[j + 3]);
                        fallPath.lineTo(upperBuffer.vertices[j] - barWidth / 2 + barWidth, lowerBuffer.vertices[j + 1]);
                        fallPath.lineTo(lowerBuffer.vertices[j], lowerBuffer.vertices[j + 1]);
                        fallPath.lineTo(lowerBuffer.vertices[j], lowerBuffer.vertices[j + 3]);
                        fallPath.lineTo(upperBuffer.vertices[j], lowerBuffer.vertices[j + 3]);
                    } else {
                        fallPath.moveTo(upperBuffer.vertices[j], upperBuffer.vertices[j + 1]);
                        fallPath.lineTo(upperBuffer.vertices[j], lowerBuffer.vertices[j + 3]);
                        fallPath.lineTo(lowerBuffer.vertices[j + 2], lowerBuffer.vertices[j + 3]);
                        fallPath.lineTo(lowerBuffer.vertices[j + 2], lowerBuffer.vertices[j + 1]);
                        fallPath.lineTo(upperBuffer.vertices[j], lowerBuffer.vertices[j + 1]);
                        fallPath.lineTo(upperBuffer.vertices[j], upperBuffer.vertices[j + 3]);
                        fallPath.lineTo(upperBuffer.vertices[j], lowerBuffer.vertices[j + 1]);
                        fallPath.lineTo(lowerBuffer.vertices[j], lowerBuffer.vertices[j + 1]);
                        fallPath.lineTo(lowerBuffer.vertices[j], lowerBuffer.vertices[j + 3]);
                        fallPath.lineTo(upperBuffer.vertices[j], lowerBuffer.vertices[j + 3]);
                    }
                } else {
                    // Flat candles always use the stroked outline and are stroked below, since a
                    // body with zero height has nothing to fill.
                    flatPath.moveTo(upperBuffer.vertices[j], upperBuffer.vertices[j + 1]);
                    flatPath.lineTo(upperBuffer.vertices[j], lowerBuffer.vertices[j + 1]);
                    flatPath.lineTo(lowerBuffer.vertices[j + 2], lowerBuffer.vertices[j + 1]);
                    flatPath.lineTo(lowerBuffer.vertices[j + 2], lowerBuffer.vertices[j + 3]);
                    flatPath.lineTo(upperBuffer.vertices[j], lowerBuffer.vertices[j + 3]);
                    flatPath.lineTo(upperBuffer.vertices[j], upperBuffer.vertices[j + 3]);
                    flatPath.lineTo(upperBuffer.vertices[j], lowerBuffer.vertices[j + 3]);
                    flatPath.lineTo(lowerBuffer.vertices[j], lowerBuffer.vertices[j + 3]);
                    flatPath.lineTo(lowerBuffer.vertices[j], lowerBuffer.vertices[j + 1]);
                    flatPath.lineTo(upperBuffer.vertices[j], lowerBuffer.vertices[j + 1]);

                }

                if (!startHit) {
                    // Takes only the first candle whose converted high exactly equals the
                    // converted left max, so a match needs the high and getLeftMax to hold the
                    // same float.
                    if (upperBuffer.vertices[j + 1] == highlightLine[1]) {
                        startHit = true;
                        indexMaxX = j;
                    }
                }

                if (!endHit) {
                    if (upperBuffer.vertices[j + 3] == highlightLine[3]) {
                        endHit = true;
                        indexMinX = j;
                    }
                }
            }

            //  填充上涨路径
            textPaint.setColor(dataSet.lineColor);
            // Rising candles use lineColor and the stroke style, falling ones gridColor and the
            // fill style; each path is reset after drawing so the next frame starts empty.
            textPaint.setStyle(dataSet.getStrokeStyle());
            canvas.drawPath(risePath, textPaint);
            risePath.reset();

            //  填充下跌路径
            textPaint.setColor(dataSet.gridColor);
            textPaint.setStyle(dataSet.getFillStyle());
            canvas.drawPath(fallPath, textPaint);
            fallPath.reset();

            //  填充平盘路径
            textPaint.setColor(dataSet.lineColor);
            // Flat candles are always stroked in lineColor, matching the outline built for them
            // above.
            textPaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(flatPath, textPaint);
            flatPath.reset();

            //  绘制最高点、最低点的引线和标签
            textPaint.setColor(chart3.getCandleData().getIndicatorDataSet().getLabelSize());
            // The tag background takes the int from getLabelSize as its colour and the text takes
            // the one from getHighlightWidth; leader, box and text all use the one paint in FILL
            // style.
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextSize(Utils2.dp(10));

            // Formatted with selectedColor as the second argument of formatNumber, like every
            // price label in this class; the measured width sizes the tag box.
            String leftMax = Utils2.formatNumber(dataSet.getLeftMax(), dataSet.selectedColor);
            float maxLabelWidth = textPaint.measureText(leftMax);

            // Tags on candles in the right half of the visible range point left: with range 160
            // the split is offset 80, so a high at offset 100 gets a left-pointing tag.
            int indexShowDash = (range / 2);
            // Left tag: a 25dp leader from the candle, a 2dp gap, then a box as wide as the label
            // plus 2dp on each side, with the text starting 2dp inside it; the baseline sits
            // HalfHeight/2 below the candle's y.
            if (indexMaxX > indexShowDash) {
                //  绘制引线
                canvas.drawLine(upperBuffer.vertices[indexMaxX] - dashHalfFontWidth, upperBuffer.vertices[indexMaxX + 1],
                        upperBuffer.vertices[indexMaxX], upperBuffer.vertices[indexMaxX + 1],
                        textPaint);
                //  绘制标签背景
                canvas.drawRect(upperBuffer.vertices[indexMaxX] - maxLabelWidth - dashHalfFontWidth - dashHalfFontHeight * 3,
                        upperBuffer.vertices[indexMaxX + 1] - HalfHeight / 2 - dashHalfFontHeight,
                        upperBuffer.vertices[indexMaxX] - dashHalfFontWidth - dashHalfFontHeight,
                        upperBuffer.vertices[indexMaxX + 1] + HalfHeight / 2 + dashHalfFontHeight,
                        textPaint);
                // Switches to the text colour after the leader and box have been drawn in the
                // background colour.
                textPaint.setColor(chart3.getCandleData().getIndicatorDataSet().getHighlightWidth());

                //  绘制标签
                canvas.drawText(leftMax, upperBuffer.vertices[indexMaxX] - maxLabelWidth - dashHalfFontWidth - dashHalfFontHeight * 2,
                        upperBuffer.vertices[indexMaxX + 1] + HalfHeight / 2,
                        textPaint);
            } else {
                // Right tag mirrors the left one: leader from the candle 25dp to the right, a 2dp
                // gap, the box, and the text 2dp inside it.
                canvas.drawLine(upperBuffer.vertices[indexMaxX], upperBuffer.vertices[indexMaxX + 1],
                        upperBuffer.vertices[indexMaxX] + dashHalfFontWidth, upperBuffer.vertices[indexMaxX + 1],
                        textPaint);

                canvas.drawRect(upperBuffer.vertices[indexMaxX] + dashHalfFontWidth + dashHalfFontHeight,
                        upperBuffer.vertices[indexMaxX + 1] - HalfHeight / 2 - dashHalfFontHeight,
                        upperBuffer.vertices[indexMaxX] + maxLabelWidth + dashHalfFontWidth + dashHalfFontHeight * 3,
                        upperBuffer.vertices[indexMaxX + 1] + HalfHeight / 2 + dashHalfFontHeight,
                        textPaint);

                textPaint.setColor(chart3.getCandleData().getIndicatorDataSet().getHighlightWidth());

                canvas.drawText(leftMax, upperBuffer.vertices[indexMaxX] + dashHalfFontWidth + dashHalfFontHeight * 2,
                        upperBuffer.vertices[indexMaxX + 1] + HalfHeight / 2,
                        textPaint);
            }

            // Back to the background colour for the low tag, since the high tag left the text
            // colour on the paint.
            textPaint.setColor(chart3.getCandleData().getIndicatorDataSet().getLabelSize());

            String leftMin = Utils2.formatNumber(dataSet.getLeftMin(), dataSet.selectedColor);
            float minLabelWidth = textPaint.measureText(leftMin);

            textPaint.setStyle(Paint.Style.FILL);

            // The low tag hangs on the candle's j+2 x and j+3 y, where the high tag used j and
            // j+1; the side is chosen the same way.
            if (indexMinX > indexShowDash) {
                canvas.drawLine(upperBuffer.vertices[indexMinX + 2] - dashHalfFontWidth, upperBuffer.vertices[indexMinX + 3],
                        upperBuffer.vertices[indexMinX + 2], upperBuffer.vertices[indexMinX + 3],
                        textPaint);

                canvas.drawRect(upperBuffer.vertices[indexMinX + 2] - minLabelWidth - dashHalfFontWidth - 3 * dashHalfFontHeight,
                        upperBuffer.vertices[indexMinX + 3] - HalfHeight / 2 - dashHalfFontHeight,
                        upperBuffer.vertices[indexMinX + 2] - dashHalfFontWidth - dashHalfFontHeight,
                        upperBuffer.vertices[indexMinX + 3] + HalfHeight / 2 + dashHalfFontHeight,
                        textPaint);
                textPaint.setColor(chart3.getCandleData().getIndicatorDataSet().getHighlightWidth());
                canvas.drawText(leftMin,
                        upperBuffer.vertices[indexMinX + 2] - minLabelWidth - dashHalfFontWidth - dashHalfFontHeight * 2,
                        upperBuffer.vertices[indexMinX + 3] + HalfHeight / 2,
                        textPaint);
            } else {
                canvas.drawLine(upperBuffer.vertices[indexMinX + 2], upperBuffer.vertices[indexMinX + 3],
                        upperBuffer.vertices[indexMinX + 2] + dashHalfFontWidth, upperBuffer.vertices[indexMinX + 3],
                        textPaint);

                canvas.drawRect(upperBuffer.vertices[indexMinX + 2] + dashHalfFontWidth + dashHalfFontHeight,
                        upperBuffer.vertices[indexMinX + 3] - HalfHeight / 2 - dashHalfFontHeight,
                        upperBuffer.vertices[indexMinX + 2] + minLabelWidth + dashHalfFontWidth + 3 * dashHalfFontHeight,
                        upperBuffer.vertices[indexMinX + 3] + HalfHeight / 2 + dashHalfFontHeight,
                        textPaint);

                textPaint.setColor(chart3.getCandleData().getIndicatorDataSet().getHighlightWidth());

                canvas.drawText(leftMin,
                        upperBuffer.vertices[indexMinX + 2] + dashHalfFontWidth + dashHalfFontHeight * 2,
                        upperBuffer.vertices[indexMinX + 3] + HalfHeight / 2,
                        textPaint);

            }

        }
        // Children get this frame's index range and draw after the candles, so they paint over
        // them; the overlay draws before the sub chart.
        if (indicatorRenderer != null) {
            indicatorRenderer.minIndex = minIndex;
            indicatorRenderer.maxIndex = maxIndex;
            indicatorRenderer.drawData(canvas);
        }
        if (typeRenderer != null) {
            typeRenderer.minIndex = minIndex;
            typeRenderer.maxIndex = maxIndex;
            typeRenderer.drawData(canvas);
        }
    }

    /**
     * Reassigns the shared paints before each call, so the children draw with this renderer's
     * current paint objects; sub-chart values draw before the overlay's, the reverse of the order
     * in drawData.
     */
    @Override
    public void drawValues(Canvas c) {
        if (typeRenderer != null) {
            typeRenderer.textPaint = textPaint;
            typeRenderer.fillPaint = fillPaint;
            typeRenderer.drawValues(c);
        }
        if (indicatorRenderer != null) {
            indicatorRenderer.textPaint = textPaint;
            indicatorRenderer.fillPaint = fillPaint;
            indicatorRenderer.drawValues(c);
        }
    }

    /**
     * Draws a horizontal reference line at each golden value, with the value tag on the left edge
     * and the golden label on the right; only type 202 draws here, and the children's extras come
     * from drawLabels instead.
     */
    @Override
    public void drawExtras(Canvas c) {
        IndicatorDataSet dataSet = chart3.getCandleData().getIndicatorDataSet();

        if (dataSet.getIndicatorType() == 202) {

            Transformer trans = chart3.getTransformer(dataSet.getAxisDependency());

            // Any exception while filling the values, such as a golden array shorter than at
            // initBuffers time, skips all reference lines this frame.
            try {
                fillLineValues(dataSet);
            } catch (Exception e) {
                return;
            }

            // Only the y of each pair is used after conversion; every line spans the content rect
            // from left to right.
            trans.pointValuesToPixel(lineValues, Transformer.MODE_MAIN);

            // Width 2 applies to the first and last lines, which are drawn solid with textPaint;
            // linePaint carries the dashed inner lines.
            textPaint.setStrokeWidth(2);
            textPaint.setTextSize(Utils2.dp(10));
            linePaint.setColor(dataSet.goldenLineColor);
            Paint.FontMetrics textMetrics = textPaint.getFontMetrics();
            // Line height plus 2 halved; each tag reaches HalfHeight/2 plus 2dp above and below
            // its line.
            int textSize = (int)(Math.ceil(textMetrics.descent - textMetrics.top) + 2);
            int HalfHeight = textSize / 2;
            float dashHalfFontHeight = Utils2.dp(2);

            RectF rect = new RectF(0, 0, 0, 0);

            // 5dp, used both as the tag's corner radius and as the margin a line must keep from
            // the main band's edges.
            float cornerRadius = dashHalfFontHeight * 2.5f;

            for (int i = 0; i < lineValues.length; i=i+2){

                // The main band runs from top*barRatio to bottom*barRatio: with bottom 1000,
                // barRatio 0.7 and 5dp equal to 10px, a line below y 690 is skipped together with
                // its tags.
                if ((lineValues[i + 1] > chart3.getContentRect().bottom * dataSet.barRatio - cornerRadius) || (lineValues[i + 1] < chart3.getContentRect().top * dataSet.barRatio + cornerRadius)){
                    continue;  //  过滤掉超出绘制区域的横向参考线
                }

                textPaint.setColor(dataSet.goldenLineColor);

                // The first and last golden lines are solid and the lines between them are dashed;
                // a single golden value gives one solid line.
                if (i != 0 && i != lineValues.length - 2){
                    drawDashedLine(c, chart3.getContentRect().left, lineValues[i + 1], chart3.getContentRect().right, lineValues[i + 1], linePaint);
                } else {
                    c.drawLine(chart3.getContentRect().left, lineValues[i + 1], chart3.getContentRect().right, lineValues[i + 1], textPaint);  //  绘制参考线
                }

                //  绘制右侧标签
                textPaint.setStyle(Paint.Style.FILL);
                // The right tag is laid out from its right end: the box ends at the content edge
                // and the text ends 2dp before it.
                textPaint.setTextAlign(Paint.Align.RIGHT);

                //  绘制标签容错
                if (dataSet.goldenLabels.length <= i/2) {
                    continue;
                }

                float fontWidth = textPaint.measureText(dataSet.goldenLabels[i/2]);

                // Rounded box at the right edge, as wide as the label plus 4dp and as tall as
                // HalfHeight plus 4dp, centred on the line.
                rect.left = chart3.getContentRect().right - fontWidth - dashHalfFontHeight * 2;
                rect.top = lineValues[i + 1] - HalfHeight * 0.5f - dashHalfFontHeight;
                rect.right = chart3.getContentRect().right;
                rect.bottom = lineValues[i + 1] + HalfHeight * 0.5f + dashHalfFontHeight;
                c.drawRoundRect(rect, cornerRadius, cornerRadius, textPaint);
                // White text over the box that was filled in goldenLineColor.
                textPaint.setColor(Color.WHITE);

                //  绘制标签容错
                if (dataSet.goldenLabels.length <= i/2) {
                    continue;
                }

                c.drawText(dataSet.goldenLabels[i/2], chart3.getContentRect().right - dashHalfFontHeight, lineValues[i + 1] + HalfHeight * 0.5f, textPaint);

                // Restores left alignment for the value tag, which is laid out from its left end.
                textPaint.setTextAlign(Paint.Align.LEFT);

                textPaint.setColor(dataSet.goldenLineColor);

                //  绘制标签容错
                if (dataSet.goldenLabels.length <= i/2) {
                    continue;
                }

                // The left tag shows the golden value itself, formatted by formatText from its
                // string form; its box has square corners and starts at the content rect's left
                // edge.
                fontWidth = textPaint.measureText(Utils2.formatText(dataSet.goldenValues[i/2] + ""));

                rect.left = chart3.getContentRect().left;
                rect.top = lineValues[i + 1] - HalfHeight * 0.5f - dashHalfFontHeight;
                rect.right = chart3.getContentRect().left + fontWidth + dashHalfFontHeight * 2;
                rect.bottom = lineValues[i + 1] + HalfHeight * 0.5f + dashHalfFontHeight;
                c.drawRect(rect, textPaint);

                textPaint.setColor(Color.WHITE);

                //  绘制标签容错
                if (dataSet.goldenLabels.length <= i/2) {
                    continue;
                }

                // Text starts 2dp inside the box, with its baseline HalfHeight/2 below the line.
                c.drawText(Utils2.formatText(dataSet.goldenValues[i/2] + ""), chart3.getContentRect().left + dashHalfFontHeight, lineValues[i + 1] + HalfHeight * 0.5f, textPaint);
            }
        }
    }

    /**
     * For each highlight, clamps it to the visible candles, reports the entry to the gesture
     * listener and draws a crosshair. Type 202 adds an OHLC info box and a price tag, type 203
     * adds a price tag, and types 201 and 209 draw no crosshair lines. The children then get the
     * same highlights, now clamped.
     */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {

        for (int i = 0; i < indices.length; i++) {
            int xIndex = indices[i].getXIndex();  //  高亮所在数据数组中的index
            // Clamps the index into the visible range, so index 5 with visible 10 to 60 becomes
            // 10, and writes it back so the children drawn after the loop use the same index.
            if (xIndex < chart3.getLowestVisibleXIndex()) {
                xIndex = chart3.getLowestVisibleXIndex();
            }

            if (xIndex > chart3.getHighestVisibleXIndex()) {
                xIndex = chart3.getHighestVisibleXIndex();
            }

            indices[i].setXIndex(xIndex);

            IndicatorDataSet set = chart3.getCandleData().getIndicatorDataSet();

            // The crosshair uses the data set's line colour and width on linePaint.
            if (set != null && set.isHighlightEnabled()) {
                linePaint.setColor(set.getLineColor());
                linePaint.setStrokeWidth(set.getLineWidth());

                CandleEntry e = set.getEntryForXIndex(xIndex);

                if (e != null) {

                    // The listener is told about the highlighted entry on every redraw, together
                    // with the ValueEntry at the same position in the chart data.
                    ChartGestureListener gestureListener = ((BarLineChartBase)chart3).getOnChartGestureListener();
                    if (gestureListener != null) {
                        gestureListener.onValueSelected(e, (ValueEntry) chart3.getCandleData().getDataSets().get(xIndex));
                    }
                    // The close drives the horizontal line for types other than 202 and 203; it is
                    // scaled by phaseY so it follows the entry animation.
                    float yVal = e.getClose() * animator.getPhaseY();
                    float yMin = chart3.getYChartMin();
                    float yMax = chart3.getYChartMax();
                    // Points in value space: a vertical line at the entry's x value from the chart
                    // max to the min, and a horizontal line across the chart at the close; later
                    // steps replace parts of it in pixels.
                    float[] pts = new float[]{
                            //  竖线
                            entries.get(xIndex).value, chart3.getYChartMax(),
                            entries.get(xIndex).value, chart3.getYChartMin(),

                            //  横线
                            chart3.getXChartMin(), yVal,
                            chart3.getXChartMax(), yVal,
                    };

                    //  数值转坐标点
                    chart3.getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);

                    // For 202 and 203 the horizontal line follows the touch y instead of the
                    // close, spans the content rect's width, and is kept 5dp inside the main band
                    // at the top.
                    if (chart3.getCandleData().getIndicatorDataSet().getIndicatorType() == 202 ||
                            chart3.getCandleData().getIndicatorDataSet().getIndicatorType() == 203) {
                        pts[4] = chart3.getContentRect().left;  //  绘制水平线点

                        float indexY = indices[i].getY();
                        if (indexY < chart3.getContentRect().top * ((IndicatorDataSet) chart3.getCandleData().getIndicatorDataSet()).barRatio + Utils2.dp(5)) {
                            indexY = chart3.getContentRect().top * ((IndicatorDataSet) chart3.getCandleData().getIndicatorDataSet()).barRatio + Utils2.dp(5);
                        }

                        // Near the bottom, 203 clamps the line to 5dp above the band's bottom,
                        // while 202 moves it to Float.MAX_VALUE, far below the canvas, so the line
                        // and its price tag end up off screen.
                        if (indexY > chart3.getContentRect().bottom * ((IndicatorDataSet) chart3.getCandleData().getIndicatorDataSet()).barRatio - Utils2.dp(5)) {
                            if (chart3.getCandleData().getIndicatorDataSet().getIndicatorType() == 203) {
                                indexY = chart3.getContentRect().bottom * ((IndicatorDataSet) chart3.getCandleData().getIndicatorDataSet()).barRatio - Utils2.dp(5);
                            } else {
                                indexY = Float.MAX_VALUE;
                            }
                        }

                        pts[7] = indexY; //  绘制水平线点
                        pts[5] = indexY; //  绘制水平线点

                        pts[6] = chart3.getContentRect().right;
                    }

                    //  重置第一、二点，绘制从顶部图表到底部图表
                    if (chart3.getCandleData().getIndicatorDataSet().getIndicatorType() == 202 ||
                            chart3.getCandleData().getIndicatorDataSet().getIndicatorType() == 203) {
                        // For 202 and 203 the vertical line runs from the content top to the main
                        // band's bottom; other types scale both of its ends and the horizontal y
                        // by barRatio.
                        pts[1] = chart3.getContentRect().top;
                        pts[3] = chart3.getContentRect().bottom * ((IndicatorDataSet) chart3.getCandleData().getIndicatorDataSet()).barRatio;
                    } else {
                        pts[1] = chart3.getContentRect().top * ((IndicatorDataSet) chart3.getCandleData().getIndicatorDataSet()).barRatio;
                        pts[3] = chart3.getContentRect().bottom * ((IndicatorDataSet) chart3.getCandleData().getIndicatorDataSet()).barRatio;

                        //  重置水平线点坐标
                        pts[5] = pts[5] * ((IndicatorDataSet) chart3.getCandleData().getIndicatorDataSet()).barRatio;
                        pts[7] = pts[7] * ((IndicatorDataSet) chart3.getCandleData().getIndicatorDataSet()).barRatio;
                    }

                    // Types 201 and 209 skip only the crosshair lines; the tag and info steps
                    // below still run for them.
                    if (chart3.getCandleData().getIndicatorDataSet().getIndicatorType() != 201 &&
                            chart3.getCandleData().getIndicatorDataSet().getIndicatorType() != 209) {
                        //  添加十字光标线
                        drawLines(c, pts, set.isDrawLines(), set.isDrawDots());
                    }

                    // Midpoint of the visible indices, so visible indices 10 and 60 give 35; the
                    // info box and the price tag go on the side away from the touched candle.
                    int visibleCenterIndex = (chart3.getHighestVisibleXIndex() + chart3.getLowestVisibleXIndex()) / 2;

                    if (chart3.getCandleData().getIndicatorDataSet().getIndicatorType() == 202) {
                        float[] pixels = new float[]{
                                0, pts[5]
                        };
                        //  像素转数值
                        pixels[1] = pixels[1] / ((IndicatorDataSet) chart3.getCandleData().getIndicatorDataSet()).barRatio;
                        // The tag's price is read back from the line's pixel y: it is divided by
                        // barRatio and then converted by the transformer's inverse, so y 350 with
                        // barRatio 0.7 reaches the transformer as 500.
                        chart3.getTransformer(set.getAxisDependency()).pixelsToValue(pixels);

                        textPaint.setTextSize(Utils2.dp(10));
                        Paint.FontMetrics textMetrics = textPaint.getFontMetrics();
                        int textSize = (int)(Math.ceil(textMetrics.descent - textMetrics.top) + 2);
                        int HalfHeight = textSize / 2;

                        // Width of the price at 10dp, measured before the paint switches to 12dp
                        // for the info box.
                        String dashPrice = Utils2.formatNumber(pixels[1], ((IndicatorDataSet) chart3.getCandleData().getIndicatorDataSet()).selectedColor);
                        float fontWidth = textPaint.measureText(dashPrice);

                        textPaint.setTextSize(Utils2.dp(12));

                        Paint.FontMetrics textMetricsReal = textPaint.getFontMetrics();
                        // Half of a 12dp line; the info rows step by two of these, so rows 1, 3
                        // and so on up to 11 sit one full line apart.
                        int HalfHeightReal = (int)(Math.ceil(textMetricsReal.descent - textMetricsReal.top) + 2) / 2;

                        // 4dp padding inside the info box, used at each side and above the first
                        // row.
                        float fontWidthReal = Utils2.dp(4);

                        //  信息窗向下偏移量
                        float realTop = 0;
                        // If the first candle has a BollingerBands sub indicator, the box moves
                        // down by half a line; only entry 0 is checked, so an empty values list
                        // throws here.
                        CandleEntry candleEntry = (CandleEntry) ((IndicatorDataSet) chart3.getCandleData().getIndicatorDataSet()).getValues().get(0);
                        if (candleEntry.getSubIndicator() instanceof BollingerBands) {
                            realTop = HalfHeightReal;
                        }

                        float dashHalfDex = Utils2.dp(2);
                        //  绘制K线信息窗
                        textPaint.setStyle(Paint.Style.FILL);
                        textPaint.setColor(chart3.getCandleData().getIndicatorDataSet().getLowerColor());

                        //  查找前一根的收盘价
                        CandleEntry entryBefore;

                        // The previous candle's close is the reference for the value colours and
                        // the change percent; the first candle is compared with itself.
                        if (xIndex > 0) {
                            entryBefore = (CandleEntry) set.getEntryForXIndex(xIndex - 1);
                        } else {
                            entryBefore = (CandleEntry) set.getEntryForXIndex(xIndex);
                        }

                        // A missing entry is replaced by a placeholder whose prices are all 0.
                        if (entryBefore == null) {
                            entryBefore = new CandleEntry(xIndex, 0f, 0f, 0f, 0f ,0f ,1);
                        }

                        float yesTerdayPrice = entryBefore.getClose();
                        //  获取标题
                        String title = ((ValueEntry) chart3.getCandleData().getDataSets().get(xIndex)).label;

                        // Running maximum of the formatted widths of high, low, open and close,
                        // measured at the 12dp box size; each line keeps the wider of the current
                        // maximum and that value's width.
                        float beforeLeftMax = 0f;
                        beforeLeftMax = beforeLeftMax > measureLabelWidth(e.getShadowHigh(), beforeLeftMax) ? beforeLeftMax : measureLabelWidth(e.getShadowHigh(), beforeLeftMax);

                        beforeLeftMax = beforeLeftMax > measureLabelWidth(e.getShadowLow(), beforeLeftMax) ? beforeLeftMax : measureLabelWidth(e.getShadowLow(), beforeLeftMax);

                        beforeLeftMax = beforeLeftMax > measureLabelWidth(e.getOpen(), beforeLeftMax) ? beforeLeftMax : measureLabelWidth(e.getOpen(), beforeLeftMax);

                        beforeLeftMax = beforeLeftMax > measureLabelWidth(e.getClose(), beforeLeftMax) ? beforeLeftMax : measureLabelWidth(e.getClose(), beforeLeftMax);

                        //  标题可能比数值标签更宽
                        beforeLeftMax = Math.max(beforeLeftMax + HalfHeightReal * 2, textPaint.measureText(title));

                        // The change row's width also bounds the box, since it can be the longest
                        // line.
                        String rateCount = "涨跌幅:" + Utils2.calcChangePercent(e.getClose(), entryBefore.getClose());
                        float changeLabelWidth = textPaint.measureText(rateCount);
                        if (beforeLeftMax < changeLabelWidth) {
                            beforeLeftMax = changeLabelWidth;
                        }

                        // A touch right of the middle puts the box at the left edge, and the other
                        // way round, so the box does not sit over the touched candle.
                        if (xIndex > visibleCenterIndex) {  //  信息窗绘制在左侧
                            float realRadius = Utils2.dp(5);
                            // The box starts 1.5 half-lines below the content top and is as wide
                            // as the widest line plus 4dp on each side. For example,
                            // HalfHeightReal 10px and 4dp equal to 8px give a top at +15, row
                            // baselines at +49, +69 up to +149, and a bottom at +173.
                            c.drawRoundRect(new RectF(
                                    chart3.getContentRect().left,
                                    chart3.getContentRect().top + HalfHeightReal * 1.5f + realTop,
                                    chart3.getContentRect().left + fontWidthReal * 2 + beforeLeftMax,
                                    chart3.getContentRect().top + HalfHeightReal * 1.5f + 6 * fontWidthReal + HalfHeightReal * 11.0f + realTop),
                                    realRadius,
                                    realRadius,
                                    textPaint);

                            // Row labels use getUpperColor; the values are drawn afterwards, each
                            // coloured by drawOhlcValue.
                            textPaint.setColor(chart3.getCandleData().getIndicatorDataSet().getUpperColor());
                            c.drawText(
                                    title,
                                    chart3.getContentRect().left + fontWidthReal,
                                    chart3.getContentRect().top + HalfHeightReal * 1.5f + fontWidthReal * 3 + HalfHeightReal + realTop,
                                    textPaint);

                            c.drawText("开:",
                                    chart3.getContentRect().left + fontWidthReal,
                                    chart3.getContentRect().top + HalfHeightReal * 1.5f + fontWidthReal * 3 + HalfHeightReal * 3.0f + realTop,
                                    textPaint);

                            c.drawText("收:",
                                    chart3.getContentRect().left + fontWidthReal,
                                    chart3.getContentRect().top + HalfHeightReal * 1.5f + fontWidthReal * 3 + HalfHeightReal * 5.0f + realTop,
                                    textPaint);

                            c.drawText("高:",
                                    chart3.getContentRect().left + fontWidthReal,
                                    chart3.getContentRect().top + HalfHeightReal * 1.5f + fontWidthReal * 3 + HalfHeightReal * 7.0f + realTop,
                                    textPaint);

                            c.drawText("低:",
                                    chart3.getContentRect().left + fontWidthReal,
                                    chart3.getContentRect().top + HalfHeightReal * 1.5f + fontWidthReal * 3 + HalfHeightReal * 9.0f + realTop,
                                    textPaint);

                            c.drawText(rateCount,
                                    chart3.getContentRect().left + fontWidthReal,
                                    chart3.getContentRect().top + HalfHeightReal * 1.5f + fontWidthReal * 3 + HalfHeightReal * 11.0f + realTop,
                                    textPaint);

                            // Values go in rows 3, 5, 7 and 9, beside the open, close, high and
                            // low labels, starting two half-lines past the label start.
                            drawOhlcValue(c, set, xIndex, e.getOpen(), yesTerdayPrice, fontWidthReal, HalfHeightReal, 3, true, beforeLeftMax, realTop);
                            drawOhlcValue(c, set, xIndex, e.getClose(), yesTerdayPrice, fontWidthReal, HalfHeightReal, 5, true, beforeLeftMax, realTop);
                            drawOhlcValue(c, set, xIndex, e.getShadowHigh(), yesTerdayPrice, fontWidthReal, HalfHeightReal, 7, true, beforeLeftMax, realTop);
                            drawOhlcValue(c, set, xIndex, e.getShadowLow(), yesTerdayPrice, fontWidthReal, HalfHeightReal, 9, true, beforeLeftMax, realTop);

                            // Price tag at the right edge, opposite the box, drawn right-aligned
                            // at 10dp; alignment goes back to left afterwards.
                            textPaint.setTextSize(Utils2.dp(10));
                            textPaint.setColor(chart3.getCandleData().getIndicatorDataSet().getLabelSize());  //  设置价格标签背景颜色
                            textPaint.setStyle(Paint.Style.FILL);
                            textPaint.setTextAlign(Paint.Align.RIGHT);

                            c.drawRect(chart3.getContentRect().right - dashHalfDex * 2 - fontWidth, pts[5] - HalfHeight * 0.5f - dashHalfDex,
                                    chart3.getContentRect().right, pts[5] + HalfHeight * 0.5f + dashHalfDex,
                                    textPaint);
                            textPaint.setColor(chart3.getCandleData().getIndicatorDataSet().getHighlightWidth());
                            c.drawText(dashPrice, chart3.getContentRect().right - dashHalfDex, pts[5] + HalfHeight * 0.5f, textPaint);
                            textPaint.setTextAlign(Paint.Align.LEFT);
                        } else {  //  信息窗绘制在右侧
                            // Mirror on the right edge: the box ends at the content edge and every
                            // row starts 4dp inside its left side, at right minus 4dp minus
                            // beforeLeftMax.
                            float realRadius = Utils2.dp(5);
                            c.drawRoundRect(new RectF(
                                    chart3.getContentRect().right - fontWidthReal * 2 - beforeLeftMax,
                                    chart3.getContentRect().top + HalfHeightReal * 1.5f + realTop,
                                    chart3.getContentRect().right,
                                    chart3.getContentRect().top + HalfHeightReal * 1.5f + 6 * fontWidthReal + HalfHeightReal * 11.0f + realTop),
                                    realRadius,
                                    realRadius,
                                    textPaint);

                            textPaint.setColor(chart3.getCandleData().getIndicatorDataSet().getUpperColor());
                            c.drawText(title,
                                    chart3.getContentRect().right - fontWidthReal - beforeLeftMax,
                                    chart3.getContentRect().top + HalfHeightReal * 1.5f + fontWidthReal * 3 + HalfHeightReal + realTop,
                                    textPaint);

                            c.drawText("开:",
                                    chart3.getContentRect().right - fontWidthReal - beforeLeftMax,
                                    chart3.getContentRect().top + HalfHeightReal * 1.5f + fontWidthReal * 3 + HalfHeightReal * 3.0f + realTop,
                                    textPaint);

                            c.drawText("收:",
                                    chart3.getContentRect().right - fontWidthReal - beforeLeftMax,
                                    chart3.getContentRect().top + HalfHeightReal * 1.5f + fontWidthReal * 3 + HalfHeightReal * 5.0f + realTop,
                                    textPaint);

                            c.drawText("高:",
                                    chart3.getContentRect().right - fontWidthReal - beforeLeftMax,
                                    chart3.getContentRect().top + HalfHeightReal * 1.5f + fontWidthReal * 3 + HalfHeightReal * 7.0f + realTop,
                                    textPaint);

                            c.drawText("低:",
                                    chart3.getContentRect().right - fontWidthReal - beforeLeftMax,
                                    chart3.getContentRect().top + HalfHeightReal * 1.5f + fontWidthReal * 3 + HalfHeightReal * 9.0f + realTop,
                                    textPaint);

                            c.drawText(rateCount,
                                    chart3.getContentRect().right - fontWidthReal - beforeLeftMax,
                                    chart3.getContentRect().top + HalfHeightReal * 1.5f + fontWidthReal * 3 + HalfHeightReal * 11.0f + realTop,
                                    textPaint);

                            drawOhlcValue(c, set, xIndex, e.getOpen(), yesTerdayPrice, fontWidthReal, HalfHeightReal, 3, false, beforeLeftMax, realTop);
                            drawOhlcValue(c, set, xIndex, e.getClose(), yesTerdayPrice, fontWidthReal, HalfHeightReal, 5, false, beforeLeftMax, realTop);
                            drawOhlcValue(c, set, xIndex, e.getShadowHigh(), yesTerdayPrice, fontWidthReal, HalfHeightReal, 7, false, beforeLeftMax, realTop);
                            drawOhlcValue(c, set, xIndex, e.getShadowLow(), yesTerdayPrice, fontWidthReal, HalfHeightReal, 9, false, beforeLeftMax, realTop);

                            // Price tag on the left edge, left-aligned, because the box took the
                            // right side.
                            textPaint.setTextSize(Utils2.dp(10));
                            textPaint.setColor(chart3.getCandleData().getIndicatorDataSet().getLabelSize());  //  设置价格标签背景颜色
                            textPaint.setStyle(Paint.Style.FILL);

                            c.drawRect(chart3.getContentRect().left, pts[5] - HalfHeight * 0.5f - dashHalfDex,
                                    chart3.getContentRect().left + dashHalfDex * 2 + fontWidth, pts[5] + HalfHeight * 0.5f + dashHalfDex,
                                    textPaint);

                            textPaint.setColor(chart3.getCandleData().getIndicatorDataSet().getHighlightWidth());
                            c.drawText(dashPrice, chart3.getContentRect().left + dashHalfDex, pts[5] + HalfHeight * 0.5f, textPaint);
                        }
                    }

                    // Recomputes the price at the horizontal line for every type at 10dp; only
                    // type 203 draws it below.
                    textPaint.setTextSize(Utils2.dp(10));
                    Paint.FontMetrics textMetrics = textPaint.getFontMetrics();
                    int textSize = (int)(Math.ceil(textMetrics.descent - textMetrics.top) + 2);
                    int HalfHeight = textSize / 2;
                    float dashHalfFontHeight = Utils2.dp(2);

                    float[] pixels = new float[]{
                            0, pts[5]
                    };

                    //  像素转数值
                    pixels[1] = pixels[1] / ((IndicatorDataSet) chart3.getCandleData().getIndicatorDataSet()).barRatio;
                    chart3.getTransformer(set.getAxisDependency()).pixelsToValue(pixels);

                    String dashPrice = Utils2.formatNumber(pixels[1], ((IndicatorDataSet) chart3.getCandleData().getIndicatorDataSet()).selectedColor);
                    float fontWidth = textPaint.measureText(dashPrice);
                    //  203类型绘制价格标签
                    if (chart3.getCandleData().getIndicatorDataSet().getIndicatorType() == 203) {
                        // For 203 the tag sits on the left when the touched candle is right of the
                        // middle, and on the right otherwise.
                        if (xIndex > visibleCenterIndex) {
                            textPaint.setColor(chart3.getCandleData().getIndicatorDataSet().getLabelSize());  //  设置价格标签背景颜色
                            textPaint.setStyle(Paint.Style.FILL);

                            c.drawRect(chart3.getContentRect().left, pts[5] - HalfHeight * 0.5f - dashHalfFontHeight,
                                    chart3.getContentRect().left + dashHalfFontHeight * 2 + fontWidth, pts[5] + HalfHeight * 0.5f + dashHalfFontHeight,
                                    textPaint);
                            textPaint.setColor(chart3.getCandleData().getIndicatorDataSet().getHighlightWidth());
                            c.drawText(dashPrice, chart3.getContentRect().left + dashHalfFontHeight, pts[5] + HalfHeight * 0.5f, textPaint);
                        } else {
                            textPaint.setColor(chart3.getCandleData().getIndicatorDataSet().getLabelSize());  //  设置价格标签背景颜色
                            textPaint.setStyle(Paint.Style.FILL);
                            textPaint.setTextAlign(Paint.Align.RIGHT);

                            c.drawRect(chart3.getContentRect().right - dashHalfFontHeight * 2 - fontWidth, pts[5] - HalfHeight * 0.5f - dashHalfFontHeight,
                                    chart3.getContentRect().right, pts[5] + HalfHeight * 0.5f + dashHalfFontHeight,
                                    textPaint);
                            textPaint.setColor(chart3.getCandleData().getIndicatorDataSet().getHighlightWidth());
                            c.drawText(dashPrice, chart3.getContentRect().right - dashHalfFontHeight, pts[5] + HalfHeight * 0.5f, textPaint);
                            textPaint.setTextAlign(Paint.Align.LEFT);
                        }
                    }
                }
            }
        }

        // Children draw after this renderer's crosshair with the clamped highlights, whether or
        // not the data set allows highlighting.
        if (indicatorRenderer != null) {
            indicatorRenderer.drawHighlighted(c, indices);
        }
        if (typeRenderer != null) {
            typeRenderer.drawHighlighted(c, indices);
        }
    }


    /**
     * Returns the wider of max and the width of label formatted as a price at the current
     * textPaint size.
     */
    private float measureLabelWidth(float label, float max) {
        float newLabel = textPaint.measureText(Utils2.formatNumber(label, ((IndicatorDataSet) chart3.getCandleData().getIndicatorDataSet()).selectedColor));
        if (newLabel > max) {
            return newLabel;
        } else {
            return max;
        }
    }


    /**
     * Places the zoom button near the selection, clamped at the right edge and centred in the main
     * band, and registers the same rect as the touch listener's hit area.
     */
    @Override
    public void drawHighlights(Canvas canvas, HighlightSelection selection) {
        //  绘制缩放按钮
        if (selection != null) {
            float controlWidth = Utils2.dp(48);
            float popupWidth = popupSize + controlWidth;

            // With a content rect from 0 to 1000 and 1px per dp, popupWidth is 78 and x is 422; a
            // selection at 600 gives 1022, which the clamp brings back to 922.
            float x = chart3.getContentRect().width() / 2 - popupWidth;

            float offsetX = x + selection.x;

            // After this clamp, offsetX is never right of right - popupWidth.
            if (offsetX > chart3.getContentRect().right - popupWidth) {
                offsetX = chart3.getContentRect().right - popupWidth;
            }

            // Centred vertically between 0 and the band's bottom at bottom*barRatio.
            float top = (chart3.getContentRect().bottom * ((IndicatorDataSet) chart3.getCandleData().getIndicatorDataSet()).barRatio - popupSize) / 2;

            if (touchRect == null) {
                touchRect = new Rect(0, 0, 0, 0);
            }

            // The button is a popupSize square; the 48dp control width only shifts it left and
            // tightens the clamp.
            touchRect.set((int) offsetX, (int) top,
                    (int) (offsetX + popupSize), (int) (top + popupSize));
            ((BarLineChartTouchListener) ((BarLineChartBase) chart3).getmChartTouchListener()).zoomButtonRect.set(touchRect);

            // The bitmap is scaled into the button rect; without a bitmap only the hit area is
            // updated.
            if (((BarLineChartBase) chart3).chartBitmap != null) {
                canvas.drawBitmap(((BarLineChartBase) chart3).chartBitmap, null, touchRect, null);
            }
        }
    }

    /**
     * Draws the selection text as a vertical column, one character per step, 4dp left of the
     * selection x and centre-aligned on it, starting where the text's horizontal width would be
     * centred in the main band.
     */
    @Override
    public void drawValueHighlights(Canvas canvas, HighlightSelection selection) {
        if (selection != null) {
            textPaint.setColor(((IndicatorDataSet) chart3.getCandleData().getIndicatorDataSet()).axisTextColor);
            textPaint.setTextSize(Utils2.dp(12));
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setStyle(Paint.Style.FILL);
            Paint.FontMetrics textMetrics = textPaint.getFontMetrics();
            int textSize = (int)(Math.ceil(textMetrics.descent - textMetrics.top) + 2);
            int HalfHeight = textSize / 2;
            float fontWidth = textPaint.measureText(selection.text);

            drawVerticalText(canvas, selection.text,
                    selection.x - Utils2.dp(4),
                    (chart3.getContentRect().bottom * ((IndicatorDataSet) chart3.getCandleData().getIndicatorDataSet()).barRatio - fontWidth) / 2,
                    HalfHeight,
                    textPaint);
            // Restores left alignment, which the high, low and golden tags lay out against.
            textPaint.setTextAlign(Paint.Align.LEFT);
        }

    }

    /**
     * 绘制垂直标签
     *
     * @param canvas
     * @param text
     * @param x
     * @param y
     * @param fontHeightHalf
     * @param paint
     */
    void drawVerticalText(Canvas canvas, String text, float x, float y, float fontHeightHalf, Paint paint) {
        // Each character moves the baseline down by half a line plus 4dp before it is drawn, so
        // the first one sits one step below y: HalfHeight 8 and 4dp equal to 8px put characters at
        // y+16, y+32 and so on.
        int pos = 0;
        float offsetHeight = Utils2.dp(4);
        while (pos < text.length()) {
            String textWord = text.substring(pos, pos + 1);
            y += fontHeightHalf + offsetHeight;
            // An ellipsis is rotated a quarter turn about its own anchor so it runs down the
            // column, and the canvas is turned back before the next character.
            if (textWord.equals("…")) {
                canvas.rotate(90, x, y);
                canvas.drawText(textWord, x, y, paint);
                canvas.rotate(-90, x, y);
            } else {
                canvas.drawText(textWord, x, y, paint);
            }
            pos++;
        }
    }

    /**
     * Draws the children's extras in the label stage, sub chart first and overlay second; this
     * renderer's own extras come from drawExtras.
     */
    @Override
    public void drawLabels(Canvas c) {

        if (typeRenderer != null) {
            typeRenderer.drawExtras(c);
        }

        if (indicatorRenderer != null) {
            indicatorRenderer.drawExtras(c);
        }
    }

    /**
     * 绘制高亮OHLC值
     *
     * @param canvas
     * @param set
     * @param curPos
     * @param close
     */
    private void drawOhlcValue(Canvas canvas, IndicatorDataSet set, int curPos, float close, float yesCose,
                               float dashHalfFontWidth, float HalfHeight, int row, boolean isLeft,
                               float beforeLeftMax, float top) {

        // Above the previous close, the value uses the per-entry colour getColor(curPos) when
        // getRedColor is -1, and crossColor otherwise; below it, the same rule applies with
        // getBarColor; an unchanged value gets crossColor.
        if (close > yesCose) {
            if (set.getRedColor() == -1) {
                textPaint.setColor(set.getColor(curPos));
            } else {
                textPaint.setColor(set.crossColor);
            }
        } else if (close < yesCose) {
            if (set.getBarColor() == -1) {
                textPaint.setColor(set.getColor(curPos));
            } else {
                textPaint.setColor(set.crossColor);
            }
        } else {
            textPaint.setColor(set.crossColor);
        }
        // In the left box the value starts 4dp plus two half-lines from the left edge, just past
        // its label. In the right box it uses the same offset from the row start at right minus
        // 4dp minus beforeLeftMax. The baseline uses the same row formula as the labels.
        if (isLeft) {
            canvas.drawText(Utils2.formatNumber(close, set.selectedColor),
                    chart3.getContentRect().left + dashHalfFontWidth + 2 * HalfHeight,
                    chart3.getContentRect().top + HalfHeight * 1.5f + dashHalfFontWidth * 3 + HalfHeight * row + top,
                    textPaint);
        } else {
            canvas.drawText(Utils2.formatNumber(close, set.selectedColor),
                    chart3.getContentRect().right - dashHalfFontWidth + 2 * HalfHeight - beforeLeftMax,
                    chart3.getContentRect().top + HalfHeight * 1.5f + dashHalfFontWidth * 3 + HalfHeight * row + top,
                    textPaint);
        }
    }

    /**
     * Sets the indicator drawn over the candles (see createIndicatorRenderer).
     */
    public void setMainIndicatorType(int type) {
        // A type with no case in createIndicatorRenderer leaves no overlay renderer.
        createIndicatorRenderer(type);
    }

    /**
     * Sets the indicator of the sub chart (see createTypeRenderer).
     */
    public void setSubIndicatorType(int type) {
        // A type with no case in createTypeRenderer leaves no sub-chart renderer.
        createTypeRenderer(type);
    }

}
