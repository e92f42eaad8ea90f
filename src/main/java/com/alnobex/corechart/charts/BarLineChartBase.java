/*
 * Base for charts with an x axis and left and right y axes, built on Chart; it owns the axes,
 * their renderers and one Transformer per y axis, and keeps them in step with the group's data
 * set, whose indicator type picks many of the branches below. Data reaches the screen through
 * refresh or the auto-scale check in onDraw: computeAxisMinMax derives the axis bounds and the x
 * range, calculateOffsets restrains the view port and then rebuilds both transformer matrices, and
 * onDraw paints in fixed layers with only grid lines, data and highlights clipped to the content
 * rectangle. Touches go to a BarLineChartTouchListener, and pixel positions are mapped back
 * through the left transformer to x indices or marker positions by two binary searches. A star
 * view is added as a full-size child at init and, together with the star markers and the point
 * view, is shown, hidden and animated by the show and hide methods.
 */
package com.alnobex.corechart.charts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.alnobex.corechart.components.XAxis;
import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.data.AbstractDataSet;
import com.alnobex.corechart.data.AbstractIndicatorGroup;
import com.alnobex.corechart.data.Entry;
import com.alnobex.corechart.data.IndicatorDataSet;
import com.alnobex.corechart.data.IndicatorGroup;
import com.alnobex.corechart.data.ValueEntry;
import com.alnobex.corechart.interfaces.BarLineDataProvider;
import com.alnobex.corechart.listener.BarLineChartTouchListener;
import com.alnobex.corechart.renderer.BaseRenderer;
import com.alnobex.corechart.renderer.CandleStickRenderer;
import com.alnobex.corechart.renderer.PositionMarkerRenderer;
import com.alnobex.corechart.renderer.XAxisRenderer;
import com.alnobex.corechart.renderer.YAxisRenderer;
import com.alnobex.corechart.utils.Highlight;
import com.alnobex.corechart.utils.CalendarLight;
import com.alnobex.corechart.utils.Transformer;
import com.alnobex.corechart.utils.Utils2;

import org.ellalix.log.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The methods here read the group's data set through getDataSet(), mostly cast to AbstractDataSet,
 * and branch on its indicator type, so one subclass serves several indicator kinds.
 */
@SuppressLint("RtlHardcoded")
public abstract class BarLineChartBase<T extends AbstractIndicatorGroup<? extends AbstractDataSet<? extends Entry>>> extends Chart<T>
        implements BarLineDataProvider {

    /**
     * Repeats its 1500 ms linear cycle Integer.MAX_VALUE times without moving the view: each frame
     * hands the interpolated time to pointView.progress and invalidates it, so the point view
     * draws its own frame from that value.
     */
    public class PointViewAnimation extends Animation {
        int frameCount;
        boolean matrixSaved;
        /**
         * Copy of the transformation matrix taken on the first frame.
         */
        Matrix initialMatrix = new Matrix();
        PointView pointView;

        public PointViewAnimation(PointView pointView) {
            this.pointView = pointView;
            this.setRepeatCount(Integer.MAX_VALUE);
            this.setDuration(1500);
            this.setInterpolator(new LinearInterpolator());
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);

            frameCount++;
            Matrix matrix = t.getMatrix();

            // The first frame records the matrix and every later frame writes it back into t, so
            // the transformation never changes the view's geometry, only the progress value below.
            if (!matrixSaved) {
                initialMatrix.set(matrix);
                matrixSaved = true;
            } else {
                matrix.set(initialMatrix);
            }

            // progress runs from 0 to 1 in each cycle; 750 ms into a 1500 ms cycle the linear
            // interpolator gives 0.5.
            pointView.progress = interpolatedTime;
            pointView.invalidate();
        }
    }

    /**
     * Repeating 2000 ms blink for the star view: the geometry is pinned the same way as in
     * PointViewAnimation, and only the alpha of the transformation changes.
     */
    public class StarViewAnimation extends Animation {

        int frameCount;
        boolean matrixSaved;
        Matrix initialMatrix = new Matrix();
        StarView starView;

        public StarViewAnimation(StarView starView) {
            this.starView = starView;
            this.setRepeatCount(Integer.MAX_VALUE);
            this.setDuration(2000);
            this.setInterpolator(new AccelerateDecelerateInterpolator());
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            frameCount++;
            Matrix matrix = t.getMatrix();

            if (!matrixSaved) {
                initialMatrix.set(matrix);
                matrixSaved = true;
            } else {
                matrix.set(initialMatrix);
            }

            // Alpha traces a V over the eased time: 0 gives 1, 0.25 gives 0.5, 0.5 gives 0 and
            // 0.75 gives 0.5 again, so the star fades out and back in once per cycle.
            if (interpolatedTime < 0.5f) {
                t.setAlpha((0.5f - interpolatedTime) * 2);
            } else {
                t.setAlpha((interpolatedTime - 0.5f) * 2);
            }
        }
    }

    /**
     * Setting null here makes the next onDraw with auto-scale enabled recompute the axis bounds
     * and offsets, because a null last index always counts as a changed window.
     */
    public void setmAutoScaleLastLowestVisibleXIndex(Integer mAutoScaleLastLowestVisibleXIndex) {
        this.lastLowestVisibleXIndex = mAutoScaleLastLowestVisibleXIndex;
    }

    /**
     * The constructors only delegate to Chart; axes, renderers, paints and the star view are built
     * in initChart, not here.
     */
    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * if set to true, the y axis is auto-scaled to the min and max y values of
     * the current x-axis range
     */
    private boolean autoScaleMinMaxEnabled = true;

    /**
     * the last lowest visible x-index we used for auto-scale
     */
    private Integer lastLowestVisibleXIndex = null;

    /**
     * the last highest visible x-index we used for auto-scale
     */
    private Integer lastHighestVisibleXIndex = null;

    /**
     * flag that indicates if pinch zoom is enabled or not
     */
    protected boolean pinchZoomEnabled = false;

    /**
     * flag that indicates if double tap zoom is enabled or not
     */
    protected boolean doubleTapToZoomEnabled = true;

    /**
     * flag that indicates if dragging is enabled or not
     */
    public boolean dragEnabled = true;

    public boolean highlightPerTapEnabled = true;

    /**
     * paint for the grid background
     */
    protected Paint gridBackgroundPaint;

    /**
     * paint for the border surrounding the chart
     */
    protected Paint borderPaint;

    /**
     * Star markers; onDraw passes the current selection to them for indicator type 201, and
     * findNearestXIndex reads their index. The show and hide methods dereference this field when
     * called with false, so it must be set before then.
     */
    public StarViews starViews;

    /**
     * Point view driven by PointViewAnimation; the show, hide and startPointViewAnimation methods
     * dereference it, so it must be set first.
     */
    public PointView pointView;

    /**
     * flag indicating if the chart should have a border drawn around its
     * content rectangle
     */
    protected boolean drawBorders = false;

    /**
     * flag indicating if the grid background should be drawn or not
     */
    protected boolean drawGridBackground = false;

    public boolean drawValuesEnabled = false;

    /**
     * Only read when the chart is fully zoomed out, where it decides whether indicatorHighlights
     * are drawn in place of the renderer's extras.
     */
    public boolean drawHighlightValues = true;

    public float minimumOffset = Utils2.convertDpToPixel(200f);

    /**
     * flag that indicates if X axis scaling is enabled or not
     */
    private boolean scaleXEnabled = true;

    /**
     * flag that indicates if Y axis scaling is enabled or not
     */
    private boolean scaleYEnabled = false;

    /**
     * the left y-axis
     */
    protected YAxis leftAxis;

    /**
     * the right y-axis
     */
    protected YAxis rightAxis;

    /**
     * the x-axis
     */
    protected XAxis xAxis;

    /**
     * the left y-axis renderer
     */
    protected YAxisRenderer leftAxisRenderer;

    /**
     * the right y-axis renderer
     */
    protected YAxisRenderer rightAxisRenderer;

    /**
     * the x-axis renderer
     */
    protected XAxisRenderer xAxisRenderer;

    /**
     * the transformer for the left axis
     */
    protected Transformer leftTransformer;

    /**
     * the transformer for the right axis
     */
    protected Transformer rightTransformer;

    /**
     * minimum x value used when the data set asks for a custom x range
     */
    public long customXMin;

    /**
     * maximum x value used when the data set asks for a custom x range
     */
    public long customXMax;

    /**
     * the overlay views
     */
    public ViewGroup[] overlayViews;

    public Bitmap chartBitmap;

    /**
     * Created in initChart and added as a child filling the whole chart; reset in reset when
     * present.
     */
    public StarView starView;

    /**
     * draw statistics, cleared by resetAnimationCounters()
     */
    private long totalDrawTime = 0;
    private long drawCount = 0;

    /**
     * When true, calculateOffsets keeps the current view port and only rebuilds the transformer
     * matrices.
     */
    private boolean offsetsLocked = false;

    /**
     * Order matters here: super.initChart comes first since the transformers are built on
     * viewPortHandler, the axis renderers take those transformers, and the touch listener edits
     * the view port's touch matrix directly.
     */
    @Override
    protected void initChart() {
        super.initChart();

        leftAxis = new YAxis(YAxis.AxisDependency.LEFT);
        // Left and x axis labels get a gray text color; the right axis keeps its default.
        leftAxis.setTextColor(Color.rgb(137, 145, 152));
        rightAxis = new YAxis(YAxis.AxisDependency.RIGHT);

        xAxis = new XAxis();
        xAxis.setTextColor(Color.rgb(137, 145, 152));

        leftTransformer = new Transformer(viewPortHandler);
        rightTransformer = new Transformer(viewPortHandler);

        leftAxisRenderer = new YAxisRenderer(viewPortHandler, leftAxis, leftTransformer);
        rightAxisRenderer = new YAxisRenderer(viewPortHandler, rightAxis, rightTransformer);
        // The x axis renderer shares the left transformer, so x labels line up with data plotted
        // against the left axis.
        xAxisRenderer = new XAxisRenderer(viewPortHandler, xAxis, leftTransformer);

        touchListener = new BarLineChartTouchListener(this, viewPortHandler.getMatrixTouch());

        gridBackgroundPaint = new Paint();
        gridBackgroundPaint.setStyle(Paint.Style.FILL);
        // Transparent by default, so enabling the grid background shows nothing until
        // setGridBackgroundColor picks a color.
        gridBackgroundPaint.setColor(Color.TRANSPARENT);

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.GRAY);
        borderPaint.setStrokeWidth(Utils2.convertDpToPixel(1f));

        // The star view is added last, on top of the chart's own drawing, sized to match the
        // parent.
        starView = new StarView(getContext(), this);
        ViewGroup.LayoutParams starViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        starView.setLayoutParams(starViewParams);
        this.addView(starView);
    }

    /**
     * With immediately false the star view, star markers and point view are made visible first;
     * with true their visibility is left as it is. Either way a new StarViewAnimation replaces any
     * one running on the star view; the point view is animated only by startPointViewAnimation.
     */
    public void showStarViews(boolean immediately) {
        if (!immediately) {
            starView.setVisibility(View.VISIBLE);
            starViews.setVisibility(View.VISIBLE);
            pointView.setVisibility(View.VISIBLE);
        }
        StarViewAnimation animStar = new StarViewAnimation(starView);
        starView.startAnimation(animStar);
    }

    /**
     * Animations on the star and point views are cleared in both cases; the three views are only
     * set to GONE when immediately is false.
     */
    public void hideStarViews(boolean immediately) {
        starView.clearAnimation();
        pointView.clearAnimation();
        if (!immediately) {
            starView.setVisibility(View.GONE);
            starViews.setVisibility(View.GONE);
            pointView.setVisibility(View.GONE);
        }
    }

    /**
     * A new animation object is started on each call, replacing any earlier one, and the view is
     * made visible so the animation can be seen.
     */
    public void startPointViewAnimation() {
        PointViewAnimation pointAnim = new PointViewAnimation(pointView);
        pointView.startAnimation(pointAnim);
        pointView.setVisibility(View.VISIBLE);
    }

    public void showStarViewsAnimated() {
        showStarViews(false);
    }

    public void hideStarViewsAnimated() {
        hideStarViews(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Without data only Chart's own onDraw runs and none of the layers below are painted.
        if (dataNotSet) {
            return;
        }

        System.currentTimeMillis();
        System.currentTimeMillis();

        // The label skip is computed before the x bounds because both calcXBounds calls take the
        // resulting labelModulus.
        computeLabelSkip();

        xAxisRenderer.calcXBounds(this, xAxis.labelModulus);

        renderer.calcXBounds(this, xAxis.labelModulus);

        drawGridAndBorders(canvas);

        // Axes are recomputed only when the visible index window changes: panning from indices
        // 10..59 to 11..60 triggers computeAxisMinMax and calculateOffsets, while redrawing the
        // same window skips both.
        if (autoScaleMinMaxEnabled) {

            int lowestVisibleXIndex = getLowestVisibleXIndex();
            int highestVisibleXIndex = getHighestVisibleXIndex();

            // The null checks come first because comparing a null Integer with an int would unbox
            // it and throw.
            if (lastLowestVisibleXIndex == null || lastLowestVisibleXIndex != lowestVisibleXIndex
                    || lastHighestVisibleXIndex == null || lastHighestVisibleXIndex != highestVisibleXIndex) {
                computeAxisMinMax();
                calculateOffsets();
                lastLowestVisibleXIndex = lowestVisibleXIndex;
                lastHighestVisibleXIndex = highestVisibleXIndex;
            }
        }

        // Label ranges are recomputed after the auto-scale step so they follow the new axis
        // bounds; disabled axes keep their previous range.
        if (leftAxis.isEnabled()) {
            leftAxisRenderer.computeAxisRange(leftAxis.axisMinimum, leftAxis.axisMaximum);
        }

        if (rightAxis.isEnabled()) {
            rightAxisRenderer.computeAxisRange(rightAxis.axisMinimum, rightAxis.axisMaximum);
        }

        xAxisRenderer.renderAxisLine(canvas);
        leftAxisRenderer.renderAxisLine(canvas);
        rightAxisRenderer.renderAxisLine(canvas);

        renderer.drawBackground(canvas);

        // Grid lines, data and highlights are clipped to the content rectangle; restoring to the
        // saved count lets the axis labels and values below draw into the offset margins.
        int clipRestoreCount = canvas.save();
        canvas.clipRect(viewPortHandler.getContentRect());

        xAxisRenderer.renderGridLines(canvas);
        leftAxisRenderer.renderGridLines(canvas);
        rightAxisRenderer.renderGridLines(canvas);
        renderer.drawData(canvas);

        renderer.drawHighlighted(canvas, highlights);
        renderer.drawValueHighlights(canvas, valueHighlights);

        canvas.restoreToCount(clipRestoreCount);

        xAxisRenderer.renderAxisLabels(canvas);
        leftAxisRenderer.renderAxisLabels(canvas);
        rightAxisRenderer.renderAxisLabels(canvas);

        renderer.drawValues(canvas);

        // Indicator type 201 requires the renderer to be a CandleStickRenderer. When its indicator
        // renderer is a PositionMarkerRenderer, the selection is copied to the star markers, with
        // a selectedIndex of -1 meaning that nothing is selected.
        if (((AbstractDataSet) mData.getDataSet()).getIndicatorType() == 201) {
            BaseRenderer baseRenderer = ((CandleStickRenderer) renderer).getIndicatorRenderer();
            if (baseRenderer instanceof PositionMarkerRenderer) {
                // pass the current selection on to the star markers
                if (selectedIndex != -1) {
                    starViews.selected = true;
                    starViews.selectedIndex = selectedIndex;
                } else {
                    starViews.selected = false;
                }
                starViews.invalidate();
            }
        }
        // Extras are drawn only while zoomed in; fully zoomed out, the indicator highlights are
        // drawn instead, and only when drawHighlightValues is set.
        if (!isFullyZoomedOut()) {
            renderer.drawExtras(canvas);
        } else {
            if (drawHighlightValues) {
                renderer.drawHighlighted(canvas, indicatorHighlights);
            }
        }

        if (drawCount == 50) {
            resetAnimationCounters();
        }
    }

    /**
     * Zeroes both draw statistics.
     */
    public void resetAnimationCounters() {
        totalDrawTime = 0;
        drawCount = 0;
    }

    /**
     * Maps data to pixels for each y axis from the x start and range, the axis range and minimum,
     * and the content size. For indicator type 206 the left matrix spreads the data over the
     * content width minus 55 dp, leaving a strip on the right; at density 2 and a 1000 px content
     * width the left data spans 890 px while the right axis keeps all 1000.
     */
    protected void updateRanges() {
        this.rightTransformer.prepareMatrixValuePx(this.xChartMin, this.xRange, this.rightAxis.axisRange,
                this.rightAxis.axisMinimum, this.getContentRect().width(), this.getContentRect().height());

        if (((AbstractDataSet) ((AbstractIndicatorGroup) getData()).getDataSet()).getIndicatorType() == 206) {
            this.leftTransformer.prepareMatrixValuePx(this.xChartMin, this.xRange, this.leftAxis.axisRange,
                    this.leftAxis.axisMinimum, this.getContentRect().width() - Utils2.convertDpToPixel(55f),
                    this.getContentRect().height());
        } else {
            this.leftTransformer.prepareMatrixValuePx(this.xChartMin, this.xRange, this.leftAxis.axisRange,
                    this.leftAxis.axisMinimum, this.getContentRect().width(), this.getContentRect().height());
        }
    }

    /**
     * Rebuilds the offset matrices from each axis's inverted flag; calculateOffsets calls this
     * before updateRanges.
     */
    protected void updateTransformerRanges() {
        this.rightTransformer.prepareMatrixOffset(this.rightAxis.isInverted());
        this.leftTransformer.prepareMatrixOffset(this.leftAxis.isInverted());
    }

    /**
     * Rebuilds everything from the data in dependency order: renderer buffers, axis bounds, label
     * ranges and x label size, and offsets last, because the offsets are measured from the label
     * widths the earlier steps produce.
     */
    @Override
    public void refresh() {

        if (dataNotSet) {
            return;
        }

        if (renderer != null) {
            renderer.initBuffers();
        }

        computeAxisMinMax();

        // Only axes that report needing bounds receive Chart's bounds.
        if (leftAxis.needsBounds()) {
            leftAxis.setBounds(bounds);
        }

        if (rightAxis.needsBounds()) {
            rightAxis.setBounds(bounds);
        }

        leftAxisRenderer.computeAxisRange(leftAxis.axisMinimum, leftAxis.axisMaximum);
        rightAxisRenderer.computeAxisRange(rightAxis.axisMinimum, rightAxis.axisMaximum);
        xAxisRenderer.computeAxisSize(mData.getXValMaximumLength(), mData.getXVals());

        calculateOffsets();
    }

    /**
     * Derives both y axes' bounds and the x range from the data set. Padding depends on the
     * indicator type, custom axis values override the padded ones, and start-at-zero and the type
     * 208, 209 and zero-range rules are applied last, so they win over custom values.
     */
    @Override
    protected void computeAxisMinMax() {

        if (autoScaleMinMaxEnabled) {
            // For indicator types 203, 209 and 210 the min and max come from every entry, from 0
            // to the entry count; other types scan only the visible index window.
            if (((AbstractDataSet) getData().getDataSet()).getIndicatorType() == 203 ||
                    ((AbstractDataSet) getData().getDataSet()).getIndicatorType() == 210 ||
                    ((AbstractDataSet) getData().getDataSet()).getIndicatorType() == 209) {
                mData.calcMinMax(0, ((AbstractDataSet) getData().getDataSet()).getEntryCount());
            } else {
                mData.calcMinMax(getLowestVisibleXIndex(), getHighestVisibleXIndex());
            }
        }

        // LEFT AXIS
        float leftAxisMinimum = mData.getYMin(YAxis.AxisDependency.LEFT);
        float leftAxisMaximum = mData.getYMax(YAxis.AxisDependency.LEFT);

        // RIGHT AXIS
        float rightAxisMinimum = mData.getYMin(YAxis.AxisDependency.RIGHT);
        float rightAxisMaximum = mData.getYMax(YAxis.AxisDependency.RIGHT);

        // calculate axis range (min / max) according to provided data
        float leftSpan = Math.abs(leftAxisMaximum - (leftAxis.isStartAtZero() ? 0f : leftAxisMinimum));
        float rightSpan = Math.abs(rightAxisMaximum - (rightAxis.isStartAtZero() ? 0f : rightAxisMinimum));

        // A zero span widens the bounds by scale: values all equal to 5 give a maximum of 5.5 and,
        // unless starting at zero, a minimum of 4.5. The span itself stays 0, so the padding below
        // adds nothing.
        if (leftSpan == 0f) {
            leftAxisMaximum *= 1.1f;
            if (!leftAxis.isStartAtZero()) leftAxisMinimum *= 0.9f;
        }

        if (rightSpan == 0f) {
            rightAxisMaximum *= 1.1f;
            if (!rightAxis.isStartAtZero()) rightAxisMinimum *= 0.9f;
        }

        float topSpaceLeft;
        float bottomSpaceLeft;
        // For indicator type 201 the axis's space top and bottom act as percentages of the span: a
        // span of 200 and a space top of 10 give 20 above the maximum. Other types pad 10 percent
        // on both sides.
        if (((AbstractDataSet) getData().getDataSet()).getIndicatorType() == 201) {
            // space above and below is given in percent of the span
            float unit = leftSpan / 100.0f;
            topSpaceLeft = unit * leftAxis.getSpaceTop();
            bottomSpaceLeft = unit * leftAxis.getSpaceBottom();
        } else {
            topSpaceLeft = leftSpan * 0.1f;
            bottomSpaceLeft = leftSpan * 0.1f;
        }

        // the right axis uses the same space above and below
        float spaceRight;
        // The right axis pads both ends equally, by 10 percent of its span for types 208 and 209
        // and 20 percent otherwise; a span of 50 gives 5 or 10.
        if (((AbstractDataSet) getData().getDataSet()).getIndicatorType() == 208
                || ((AbstractDataSet) getData().getDataSet()).getIndicatorType() == 209) {
            spaceRight = rightSpan * 0.1f;
        } else {
            spaceRight = rightSpan * 0.2f;
        }

        // Without a custom range the x maximum comes from the data: type 206 uses the data set's
        // xMax, and the other branches read the last x value, which needs at least one x value.
        // Types 205 and 210 also reset xChartMin to 0, while other types keep the current
        // xChartMin.
        if (!((AbstractDataSet) mData.getDataSet()).useCustomXRange) {
            if (((AbstractDataSet) getData().getDataSet()).getIndicatorType() == 206) {
                xChartMax = ((AbstractDataSet) getData().getDataSet()).xMax;
            } else if (((AbstractDataSet) getData().getDataSet()).getIndicatorType() == 205) {
                xChartMax = ((ValueEntry) mData.getXVals().get(mData.getXVals().size() - 1)).value + 0.0f;
                xChartMin = 0.0f;
            } else if (((AbstractDataSet) getData().getDataSet()).getIndicatorType() == 210) {
                xChartMax = ((ValueEntry) mData.getXVals().get(mData.getXVals().size() - 1)).value + 0.0f;
                xChartMin = 0.0f;
            } else {
                xChartMax = ((ValueEntry) mData.getXVals().get(mData.getXVals().size() - 1)).value;
            }
        } else {
            xChartMax = customXMax;
            xChartMin = customXMin;
        }

        // abs keeps the range non-negative even if the custom minimum is larger than the custom
        // maximum.
        xRange = Math.abs(xChartMax - xChartMin);

        // LEFT AXIS
        leftAxis.axisMaximum = !Float.isNaN(leftAxis.getCustomAxisMax()) ? leftAxis.getCustomAxisMax()
                : (leftAxisMaximum + topSpaceLeft);
        leftAxis.axisMinimum = !Float.isNaN(leftAxis.getCustomAxisMin()) ? leftAxis.getCustomAxisMin()
                : (leftAxisMinimum - bottomSpaceLeft);

        // RIGHT AXIS
        rightAxis.axisMaximum = !Float.isNaN(rightAxis.getCustomAxisMax()) ? rightAxis.getCustomAxisMax()
                : (rightAxisMaximum + spaceRight);
        rightAxis.axisMinimum = !Float.isNaN(rightAxis.getCustomAxisMin()) ? rightAxis.getCustomAxisMin()
                : (rightAxisMinimum - spaceRight);

        // For type 210 the left axis takes its bounds and label entries from
        // Utils2.calculateAxisValues over the unpadded min and max, using the list's first element
        // as maximum and its last as minimum. If that throws, the padded bounds set above remain.
        if (((AbstractDataSet) mData.getDataSet()).getIndicatorType() == 210) {
            try {
                List<Float> floatList = Utils2.calculateAxisValues(leftAxisMaximum, leftAxisMinimum);
                leftAxis.axisMaximum = floatList.get(0);
                leftAxis.axisMinimum = floatList.get(floatList.size() - 1);
                leftAxis.entries = new float[floatList.size()];
                for (int i = 0; i < floatList.size(); i++) {
                    leftAxis.entries[i] = floatList.get(i);
                }
                leftAxis.entryCount = floatList.size();
            } catch (Exception e) {}
        }

        // The axes get copies of the data set's indicator type, custom x range and digits,
        // refreshed on each call.
        leftAxis.indicatorType = ((AbstractDataSet) mData.getDataSet()).getIndicatorType();
        rightAxis.indicatorType = ((AbstractDataSet) mData.getDataSet()).getIndicatorType();
        xAxis.indicatorType = ((AbstractDataSet) mData.getDataSet()).getIndicatorType();
        xAxis.useCustomXRange = ((AbstractDataSet) mData.getDataSet()).useCustomXRange;
        xAxis.rangeEnd = ((AbstractDataSet) mData.getDataSet()).rangeEnd;
        xAxis.rangeStart = ((AbstractDataSet) mData.getDataSet()).rangeStart;
        if (((AbstractDataSet) mData.getDataSet()).getIndicatorType() == 202) {
            leftAxis.baseValue = 0;
        } else if (((AbstractDataSet) mData.getDataSet()).getIndicatorType() == 201) {
            leftAxis.baseValue = ((AbstractDataSet) mData.getDataSet()).getBaseValue();
        } else if (((AbstractDataSet) mData.getDataSet()).getIndicatorType() == 203) {
            leftAxis.baseValue = ((AbstractDataSet) mData.getDataSet()).getBaseValue();
        }

        // These casts require the data to be an IndicatorGroup holding an IndicatorDataSet;
        // another type throws ClassCastException.
        leftAxis.digits = ((IndicatorDataSet) ((IndicatorGroup) mData).getDataSet()).digits;
        rightAxis.digits = ((IndicatorDataSet) ((IndicatorGroup) mData).getDataSet()).digits;
        xAxis.digits = ((IndicatorDataSet) ((IndicatorGroup) mData).getDataSet()).digits;
        // Label mode follows the data set type: type 301 gets mode 301, any other type gets 302.
        if (((AbstractDataSet) mData.getDataSet()).getDataSetType() == 301) {
            leftAxis.setLabelMode(301);
        } else {
            leftAxis.setLabelMode(302);
        }
        // Start at zero forces the minimum to 0 even over a custom minimum.
        if (leftAxis.isStartAtZero()) {
            leftAxis.axisMinimum = 0f;
        }

        if (rightAxis.isStartAtZero()) {
            rightAxis.axisMinimum = 0f;
        }
        // Types 208 and 209 keep the left minimum at 0 or above, give an all-zero left axis a
        // maximum of 100, and give an all-zero right axis the band -0.01 to 0.01. Other types turn
        // an all-zero left axis into 0..1. In each case axisRange, used by updateRanges, is not
        // zero.
        if (((AbstractDataSet) getData().getDataSet()).getIndicatorType() == 208) {
            if (leftAxis.axisMinimum < 0) {
                leftAxis.axisMinimum = 0;
            }
            if (leftAxis.axisMaximum == 0 && leftAxis.axisMinimum == 0) {
                leftAxis.axisMaximum = 100;
            }
            if (rightAxis.axisMaximum == 0 && rightAxis.axisMinimum == 0) {
                rightAxis.axisMaximum = 0.01f;
                rightAxis.axisMinimum = -0.01f;
            }
        } else if (((AbstractDataSet) getData().getDataSet()).getIndicatorType() == 209) {
            if (leftAxis.axisMinimum < 0) {
                leftAxis.axisMinimum = 0;
            }
            if (leftAxis.axisMaximum == 0 && leftAxis.axisMinimum == 0) {
                leftAxis.axisMaximum = 100;
            }
            if (rightAxis.axisMaximum == 0 && rightAxis.axisMinimum == 0) {
                rightAxis.axisMaximum = 0.01f;
                rightAxis.axisMinimum = -0.01f;
            }
        } else {
            if (leftAxis.axisMaximum == 0 && leftAxis.axisMinimum == 0) {
                leftAxis.axisMaximum = 1;
                leftAxis.axisMinimum = 0;
            }
        }

        leftAxis.axisRange = Math.abs(leftAxis.axisMaximum - leftAxis.axisMinimum);

        rightAxis.axisRange = Math.abs(rightAxis.axisMaximum - rightAxis.axisMinimum);
    }

    /**
     * Measures the margins around the content rectangle from label widths and the x label
     * position, hands them to the view port, and always rebuilds both transformer matrices
     * afterwards, even when offsetsLocked keeps the current margins.
     */
    @Override
    public void calculateOffsets() {

        if (!offsetsLocked) {

            float offsetLeft = 0f, offsetRight = 0f, offsetTop = 0f, offsetBottom = 0f;

            // offsets for y-labels
            if (leftAxis.needsOffset()) {

                // Types 209 and 210 always reserve the widest label; other types do so only when
                // the axis asks for it and otherwise use the axis's plain label width.
                if (((AbstractDataSet) getData().getDataSet()).getIndicatorType() == 209 ||
                        ((AbstractDataSet) getData().getDataSet()).getIndicatorType() == 210) {
                    Log.d("chartdebug444", "before" + offsetLeft);
                    offsetLeft += leftAxis.getMaxLabelWidth(leftAxisRenderer.getLabelPaint());
                    Log.d("chartdebug444", "offett" + offsetLeft);
                } else {
                    offsetLeft += leftAxis.useMaxLabelWidth() ? leftAxis.getMaxLabelWidth(leftAxisRenderer.getLabelPaint())
                            : leftAxis.getLabelWidth(leftAxisRenderer.getLabelPaint());
                }

                // Type 201 reserves an extra 38 dp on the right when the left axis asks for a
                // right offset.
                if (((AbstractDataSet) getData().getDataSet()).getIndicatorType() == 201 && leftAxis.hasRightOffset()) {
                    offsetRight += Utils2.convertDpToPixel(38.0f);
                }
            }

            if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {

                // Twice the label height is reserved for each labeled side; with a label height of
                // 12 px, TOP adds 24 px at the top and BOTH_SIDED adds 24 px at the top and the
                // bottom.
                float xLabelHeight = xAxis.labelHeight * 2.0f;

                // offsets for x-labels; labels at the bottom take no extra offset
                if (xAxis.getPosition() != XAxis.XAxisPosition.BOTTOM) {
                    if (xAxis.getPosition() == XAxis.XAxisPosition.TOP) {
                        offsetTop += xLabelHeight;
                    } else if (xAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) {
                        offsetTop += xLabelHeight;
                        offsetBottom += xLabelHeight;
                    }
                }
            }

            // For data set type 301 the point radius and stroke width take the place of the left
            // and right margins, so the label offsets computed above are not used. Types 209 and
            // 210 get a raw 10 at the bottom rather than a dp-converted value, and 210 gets no
            // right margin.
            if (((AbstractDataSet) getData().getDataSet()).getDataSetType() == 301) {
                float pointRadius = ((IndicatorDataSet) ((AbstractIndicatorGroup) getData()).getDataSet()).getPointRadius();
                float pointStrokeWidth = ((IndicatorDataSet) ((AbstractIndicatorGroup) getData()).getDataSet()).getPointStrokeWidth();
                viewPortHandler.restrainViewPort(pointRadius, Math.max(0.f, offsetTop),
                        pointStrokeWidth, Math.max(0.f, offsetBottom));
            } else if (((AbstractDataSet) getData().getDataSet()).getIndicatorType() == 209) {
                viewPortHandler.restrainViewPort(offsetLeft, Math.max(0.f, offsetTop),
                        Math.max(Utils2.convertDpToPixel(10f), offsetRight), 10.f);
            } else if (((AbstractDataSet) getData().getDataSet()).getIndicatorType() == 210) {
                viewPortHandler.restrainViewPort(offsetLeft, Math.max(0.f, offsetTop),
                        0f, 10.f);
            } else {
                // The left margin is at least 30 dp: at density 2 a 40 px label width is raised to
                // 60 px, while a 90 px width is kept.
                float mLabelWidth = Math.max(Utils2.convertDpToPixel(30f), offsetLeft);
                viewPortHandler.restrainViewPort(mLabelWidth, Math.max(0.f, offsetTop),
                        Math.max(Utils2.convertDpToPixel(10f), offsetRight), Math.max(0.f, offsetBottom));
            }

        }

        updateTransformerRanges();
        updateRanges();
    }

    /**
     * Picks how many x labels to skip so that labels fit the zoomed width: modulus = ceil(count *
     * labelWidth / (contentWidth * scaleX) * spaceFactor). With 200 values, 40 px labels, an 800
     * px content width, scale 2 and a space factor of 1, every 5th label is drawn; zooming in
     * lowers the modulus.
     */
    protected void computeLabelSkip() {
        if (xAxis != null && xAxis.isEnabled()) {
            if (!xAxis.isLabelModulusCustom()) {
                float[] value = new float[9];
                viewPortHandler.getMatrixTouch()
                        .getValues(value);
                xAxis.labelModulus = (int) Math.ceil((((AbstractIndicatorGroup<?>) mData).getXValCount() * xAxis.labelWidth
                        / (viewPortHandler.contentWidth() * value[Matrix.MSCALE_X])
                        * xAxis.getSpaceFactor()));
            }
            // The clamp to at least 1 also applies to a custom modulus.
            if (xAxis.labelModulus < 1) xAxis.labelModulus = 1;
        }
    }

    /**
     * The fill is drawn before the border so the border stays on top; neither is clipped.
     */
    protected void drawGridAndBorders(Canvas canvas) {
        if (drawGridBackground) {
            canvas.drawRect(viewPortHandler.getContentRect(), gridBackgroundPaint);
        }
        if (drawBorders) {
            canvas.drawRect(viewPortHandler.getContentRect(), borderPaint);
        }
    }

    /**
     * Any dependency other than LEFT, null included, gives the right transformer.
     */
    @Override
    public Transformer getTransformer(YAxis.AxisDependency my_dependency) {
        if (my_dependency == YAxis.AxisDependency.LEFT) return leftTransformer;
        else return rightTransformer;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Chart's handler runs first in all cases. Returning false on the first event of a gesture
        // tells Android not to send the rest of that gesture to this view.
        super.onTouchEvent(event);

        if (touchListener == null || dataNotSet) {
            return false;
        } else {
            // check if touch gestures are enabled
            if (!touchEnabled) return false;
            else return touchListener.onTouch(this, event);
        }
    }

    @Override
    public void computeScroll() {

        // Forwards each scroll computation to the listener so it can advance a gesture still in
        // motion.
        if (touchListener instanceof BarLineChartTouchListener)
            ((BarLineChartTouchListener) touchListener).computeScroll();
    }

    /**
     * Zooms by the given scale factors around the given point (in pixels).
     */
    public void zoomAndTranslate(float scaleX, float scaleY, float x, float y) {
        // y is negated before the zoom, and the resulting matrix is applied to the view port;
        // calculateOffsets then rebuilds the transformers, and postInvalidate redraws, which also
        // works off the UI thread.
        Matrix save = viewPortHandler.zoom(scaleX, scaleY, x, -y);
        viewPortHandler.refresh(save, this, true);

        calculateOffsets();
        postInvalidate();
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        // The largest visible x range becomes the minimum x scale: an xRange of 1000 with a
        // maximum of 250 gives a minimum scale of 4. xRange must already be computed by
        // computeAxisMinMax, and an argument of 0 gives an infinite scale.
        float xScale = xRange / (maxXRange);
        viewPortHandler.setMinimumScaleX(xScale);
    }

    public void setVisibleXRangeMinimum(float minXRange) {
        // The smallest visible x range becomes the maximum x scale: an xRange of 1000 with a
        // minimum of 10 allows zooming up to 100.
        float xScale = xRange / (minXRange);
        viewPortHandler.setMaximumScaleX(xScale);
    }

    /**
     * Sets the color for the background of the chart-drawing area.
     *
     * @param color
     */
    public void setGridBackgroundColor(int color) {
        gridBackgroundPaint.setColor(color);
    }

    /**
     * Set this to true to enable dragging (moving the chart with the finger)
     * for the chart (this does not affect scaling).
     *
     * @param enabled
     */
    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    /**
     * returns true if dragging is enabled for the chart, false if not
     *
     * @return
     */
    public boolean isDragEnabled() {
        return dragEnabled;
    }

    /**
     * Set this to true to enable scaling (zooming in and out by gesture) for
     * the chart (this does not affect dragging).
     *
     * @param enabled
     */
    public void setScaleEnabled(boolean enabled) {
        // Sets both directions at once; the per-axis setters below change them separately.
        this.scaleXEnabled = enabled;
        this.scaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        this.scaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        this.scaleYEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return scaleXEnabled;
    }

    public boolean isScaleYEnabled() {
        return scaleYEnabled;
    }

    /**
     * Set this to true to enable zooming in by double-tap on the chart.
     *
     * @param enabled
     */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    /**
     * Returns true if zooming via double-tap is enabled false if not.
     *
     * @return
     */
    public boolean isDoubleTapToZoomEnabled() {
        return doubleTapToZoomEnabled;
    }

    /**
     * set this to true to draw the grid background, false if not
     *
     * @param enabled
     */
    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /**
     * When enabled, the borders rectangle will be rendered.
     *
     * @param enabled
     */
    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    /**
     * Sets the width of the border lines in dp.
     *
     * @param width
     */
    public void setBorderWidth(float width) {
        borderPaint.setStrokeWidth(Utils2.convertDpToPixel(width));
    }

    /**
     * Sets the color of the chart border lines.
     *
     * @param color
     */
    public void setBorderColor(int color) {
        borderPaint.setColor(color);
    }

    /**
     * Returns the highlight for the given touch point, or null if the point
     * lies outside the x range of the chart.
     */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        // Only x is mapped back to a data value, and y is passed to the Highlight in pixels.
        // Touches up to 2.5 percent of xRange beyond 0 and xRange are accepted: with a range of
        // 1000, values from -25 to 1025 hit the chart.
        if (!dataNotSet && mData != null) {
            float[] pts = new float[2];
            pts[0] = x;
            leftTransformer.pixelsToValue(pts);
            double xTouchVal = pts[0];
            double base = xRange * 0.025;
            if (!(xTouchVal < -base) && !(xTouchVal > xRange + base)) {
                int xIndex = getClosestXIndex((float) xTouchVal);
                // The index is capped at the highest visible index, so a touch in the right margin
                // selects the last visible entry.
                if (xIndex > getHighestVisibleXIndex()) {
                    xIndex = getHighestVisibleXIndex();
                }
                // Type 202 keeps the last reservedCount indices out of reach: 100 values with 5
                // reserved give at most index 94.
                if (((AbstractDataSet) mData.getDataSet()).getIndicatorType() == 202
                        && xIndex >= getXValCount() - ((IndicatorDataSet) ((AbstractIndicatorGroup) getData()).getDataSet()).reservedCount) {
                    xIndex = getXValCount() - ((IndicatorDataSet) ((AbstractIndicatorGroup) getData()).getDataSet()).reservedCount - 1;
                }
                // Types 208 and 209 keep the index off both ends: with 50 values the result lies
                // between 1 and 48.
                if (((AbstractDataSet) mData.getDataSet()).getIndicatorType() == 208) {
                    if (xIndex >= getXValCount() - 1) {
                        xIndex = getXValCount() - 2;
                    }
                    if (xIndex < 1) {
                        xIndex = 1;
                    }
                }
                if (((AbstractDataSet) mData.getDataSet()).getIndicatorType() == 209) {
                    if (xIndex >= getXValCount() - 1) {
                        xIndex = getXValCount() - 2;
                    }
                    if (xIndex < 1) {
                        xIndex = 1;
                    }
                }
                return new Highlight(xIndex, y);
            }
        }
        return null;
    }

    /**
     * Returns the index of the position marker closest to the touch point, or
     * -1 if the touch lies above the marker area or outside the x range.
     */
    public int getMarkerIndexByTouchPoint(float x, float y) {
        // Only touches in a band at the bottom of the view can hit a marker: at a 1000 px height
        // and density 2, y must be at least 920 - 20 = 900 px. The renderer must be a
        // CandleStickRenderer, since it is cast before the instanceof check.
        if (!dataNotSet && mData != null) {
            float[] pts = {x, y};
            if (pts[1] < getHeight() * 0.92F - Utils2.convertDpToPixel(10f)) {
                return -1;
            }
            leftTransformer.pixelsToValue(pts);
            double xTouchVal = pts[0];
            double base = xRange * 0.025;
            if (!(xTouchVal < -base) && !(xTouchVal > xRange + base)
                    && ((CandleStickRenderer) renderer).getIndicatorRenderer() instanceof PositionMarkerRenderer) {
                return findClosestPosition(
                        ((PositionMarkerRenderer) ((CandleStickRenderer) renderer).getIndicatorRenderer()).getPositions(),
                        (float) xTouchVal);
            }
        }
        return -1;
    }

    /**
     * Binary search for the position closest to the given x value; on an exact
     * match the first of equal positions is returned.
     */
    public int findClosestPosition(ArrayList<CalendarLight> positions, float xValue) {
        if (positions != null && positions.size() != 0) {
            int high = positions.size() - 1;
            int low = 0;
            int mid = -1;
            boolean movedLeft = false;
            while (low <= high) {
                mid = (high + low) / 2;
                // The long x is widened for the comparison with the float value; on an exact match
                // the search walks back to the first of equal positions.
                if (xValue == positions.get(mid).x) {
                    while (mid > 0 && positions.get(mid - 1).x == xValue) {
                        mid--;
                    }
                    return mid;
                }
                if (xValue > positions.get(mid).x) {
                    low = mid + 1;
                    movedLeft = false;
                } else {
                    high = mid - 1;
                    movedLeft = true;
                }
            }
            long midValue = positions.get(mid).x;
            if (movedLeft) {
                if (mid > 0) {
                    int previous = mid - 1;
                    if (xValue - positions.get(previous).x < midValue - xValue) {
                        return previous;
                    }
                }
            } else if (mid < positions.size() - 1) {
                int next = mid + 1;
                if (positions.get(next).x - xValue < xValue - midValue) {
                    return next;
                }
            }
            return mid;
        }
        return -1;
    }

    /**
     * Binary search for the x index whose value is closest to the given x
     * value; on an exact match the first of equal values is returned.
     */
    public int getClosestXIndex(float xValue) {
        int high = mData.getXVals().size() - 1;
        int low = 0;
        int mid = -1;
        boolean movedLeft = false;
        while (low <= high) {
            mid = (high + low) / 2;
            if (xValue == ((ValueEntry) mData.getXVals().get(mid)).value) {
                while (mid > 0 && ((ValueEntry) mData.getXVals().get(mid - 1)).value == xValue) {
                    mid--;
                }
                return mid;
            }
            if (xValue > ((ValueEntry) mData.getXVals().get(mid)).value) {
                low = mid + 1;
                movedLeft = false;
            } else {
                high = mid - 1;
                movedLeft = true;
            }
        }
        float midValue = ((ValueEntry) mData.getXVals().get(mid)).value;
        if (movedLeft) {
            if (mid > 0) {
                int previous = mid - 1;
                if (xValue - ((ValueEntry) mData.getXVals().get(previous)).value < midValue - xValue) {
                    return previous;
                }
            }
        } else if (mid < mData.getXVals().size() - 1) {
            int next = mid + 1;
            if (((ValueEntry) mData.getXVals().get(next)).value - xValue < xValue - midValue) {
                return next;
            }
        }
        return mid;
    }

    @Override
    public void reset() {
        // Clearing the last visible indices makes the next onDraw recompute the axes. The listener
        // must be a BarLineChartTouchListener: it is deactivated and cancelled first and has its
        // state cleared last, after the drag offset and the optional star and point views are
        // reset.
        super.reset();
        lastLowestVisibleXIndex = null;
        lastHighestVisibleXIndex = null;
        BarLineChartTouchListener listener = (BarLineChartTouchListener) touchListener;
        listener.active = false;
        listener.cancel();
        setDragOffsetX(0f);
        if (pointView != null) {
            pointView.reset();
        }
        if (starView != null) {
            starView.reset();
        }
        if (starViews != null) {
            starViews.reset();
        }
        listener.clearState();
    }

    /**
     * Returns the data set if the touch point hits the chart, null otherwise.
     */
    public AbstractDataSet<? extends Entry> getDataSetByTouchPoint(float x, float y) {
        // Uses the same hit test as the highlight lookup, so it gives null exactly when
        // getHighlightByTouchPoint does.
        if (getHighlightByTouchPoint(x, y) != null) {
            return (AbstractDataSet) mData.getDataSet();
        }
        return null;
    }

    @Override
    public int getLowestVisibleXIndex() {
        // Maps the left content edge to an x value; values at or below 0 give 0, others are
        // truncated after adding 1, so 3.4 and 3.0 both give index 4.
        float[] pts = {viewPortHandler.contentLeft(), viewPortHandler.contentTop()};
        getTransformer(YAxis.AxisDependency.LEFT).pixelsToValue(pts);
        return !(pts[0] <= 0f) ? (int) (pts[0] + 1f) : 0;
    }

    @Override
    public int getHighestVisibleXIndex() {
        // Maps the right content edge and truncates: 57.8 gives 57, and a value of 120 with 100 x
        // values is clamped to 99.
        float[] pts = {viewPortHandler.contentRight(), viewPortHandler.contentTop()};
        getTransformer(YAxis.AxisDependency.LEFT).pixelsToValue(pts);
        return pts[0] >= mData.getXValCount() ? mData.getXValCount() - 1 : (int) pts[0];
    }

    @Override
    public float getScaleX() {
        // Reports the view port's zoom instead of View's own scale, and 1 while viewPortHandler is
        // unset.
        if (viewPortHandler == null) {
            return 1f;
        }
        return viewPortHandler.getScaleX();
    }

    @Override
    public float getScaleY() {
        if (viewPortHandler == null) {
            return 1f;
        }
        return viewPortHandler.getScaleY();
    }

    public boolean isViewPortFullyZoomedOut() {
        return viewPortHandler.isFullyZoomedOut();
    }

    /**
     * Returns the left Y-axis object the chart uses.
     *
     * @return
     */
    public YAxis getAxisLeft() {
        return leftAxis;
    }

    /**
     * Returns the right Y-axis object the chart uses.
     *
     * @return
     */
    public YAxis getAxisRight() {
        return rightAxis;
    }

    /**
     * Returns the Y-Axis object to the corresponding AxisDependency enum.
     *
     * @param axis
     * @return
     */
    public YAxis getAxis(YAxis.AxisDependency axis) {
        // Any value other than LEFT, null included, gives the right axis.
        if (axis == YAxis.AxisDependency.LEFT) return leftAxis;
        else return rightAxis;
    }

    public boolean isAxisEnabled(YAxis.AxisDependency axis) {
        return this.getAxis(axis)
                .isEnabled();
    }

    /**
     * Returns the XAxis object the chart uses.
     *
     * @return
     */
    public XAxis getXAxis() {
        return xAxis;
    }

    /**
     * Set this to true to enable pinch zoom.
     *
     * @param enabled
     */
    public void setPinchZoom(boolean enabled) {
        pinchZoomEnabled = enabled;
    }

    /**
     * Returns true if pinch-zoom is enabled, false if not
     *
     * @return
     */
    public boolean isPinchZoomEnabled() {
        return pinchZoomEnabled;
    }

    /**
     * Set an offset in pixels for horizontal dragging, limited to half the
     * width of the chart
     *
     * @param offset
     */
    public void setDragOffsetX(float offset) {
        // The limit uses integer division before widening: a width of 1081 allows at most 540.
        // Only the upper limit is enforced, so negative offsets pass through unchanged.
        float mMaxDragOffset = getWidth() / 2;
        if (offset > mMaxDragOffset) offset = mMaxDragOffset;
        viewPortHandler.setDragOffsetX(offset);
    }

    /**
     * 上下滑动偏移
     * @param offset
     */
    public void setDragOffsetY(float offset) {
        viewPortHandler.setDragOffsetY(offset);
    }

    public boolean isViewPortDirty() {
        return viewPortHandler.isDirty();
    }

    /**
     * Returns the x-axis renderer instance.
     *
     * @return
     */
    public XAxisRenderer getRendererXAxis() {
        return xAxisRenderer;
    }

    /**
     * Sets a custom renderer for the XAxis.
     */
    public void setXAxisRenderer(XAxisRenderer xAxisRenderer) {
        this.xAxisRenderer = xAxisRenderer;
    }

    /**
     * Returns the left Y-axis renderer instance.
     *
     * @return
     */
    public YAxisRenderer getRendererLeftYAxis() {
        return leftAxisRenderer;
    }

    /**
     * Sets a custom renderer for the left Y-axis.
     */
    public void setRendererLeftYAxis(YAxisRenderer rendererLeftYAxis) {
        this.leftAxisRenderer = rendererLeftYAxis;
    }

    /**
     * Returns the right Y-axis renderer instance.
     *
     * @return
     */
    public YAxisRenderer getRendererRightYAxis() {
        return rightAxisRenderer;
    }

    /**
     * Sets a custom renderer for the right Y-axis.
     */
    public void setRendererRightYAxis(YAxisRenderer rendererRightYAxis) {
        this.rightAxisRenderer = rendererRightYAxis;
    }

    @Override
    public float getYChartMax() {
        // Covers both axes, so the result is the higher of the two maxima even when one axis is
        // disabled.
        return Math.max(leftAxis.axisMaximum, rightAxis.axisMaximum);
    }

    @Override
    public float getYChartMin() {
        return Math.min(leftAxis.axisMinimum, rightAxis.axisMinimum);
    }

    /**
     * Returns true if either the left or the right or both axes are inverted.
     *
     * @return
     */
    public boolean isAnyAxisInverted() {
        if (leftAxis.isInverted())
            return true;
        if (rightAxis.isInverted())
            return true;
        return false;
    }

    /**
     * Set this to true to make the highest and lowest visible y-values
     * calculated automatically according to the x-range currently visible
     *
     * @param enabled
     */
    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        autoScaleMinMaxEnabled = enabled;
    }

    /**
     * Selects the calendar light at the given index; -1 selects the one the star views show.
     * Returns the selected index.
     */
    public int findNearestXIndex(int index) {
        // -1 is replaced by the star markers' index when they exist; otherwise it is kept, and
        // onDraw then treats it as no selection. postInvalidate lets the next onDraw pass the
        // selection on to the star markers.
        if (index == -1 && starViews != null) {
            index = starViews.index;
        }
        selectedIndex = index;
        postInvalidate();
        return selectedIndex;
    }
}
