package com.alnobex.corechart.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.data.ChartData;
import com.alnobex.corechart.data.DataSet;
import com.alnobex.corechart.data.Entry;
import com.alnobex.corechart.listener.LoadMoreListener;
import com.alnobex.corechart.listener.OnChartGestureListener;
import com.alnobex.corechart.listener.TimeMoreDetailListener;
import com.alnobex.corechart.renderer.ChartRenderer;
import com.alnobex.corechart.utils.DefaultValueFormatter;
import com.alnobex.corechart.utils.Highlight;
import com.alnobex.corechart.utils.HighlightSelection;
import com.alnobex.corechart.utils.Transformer;
import com.alnobex.corechart.utils.ViewPortHandler;

/**
 * Base of the charts: a view group holding the data, the view port, the animation phases, the
 * renderer, the touch listener and the highlights. Subclasses compute the axes and offsets.
 */
public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends ViewGroup {

    /**
     * the data; null until setData
     */
    protected T mData = null;

    /**
     * true until data with entries is set
     */
    protected boolean dataNotSet = true;

    protected ViewPortHandler viewPortHandler;

    /**
     * the animation phases
     */
    protected com.alnobex.corechart.animation.Chart animator;

    protected ChartRenderer renderer;

    protected View.OnTouchListener touchListener;

    protected boolean touchEnabled = true;

    protected OnChartGestureListener gestureListener;

    protected TimeMoreDetailListener timeMoreDetailListener;

    protected LoadMoreListener loadMoreListener;

    /**
     * when true the highlight ends as the finger lifts
     */
    protected boolean touchUpClear = false;

    /**
     * the highlighted entries; empty when nothing is highlighted
     */
    protected Highlight[] highlights = new Highlight[0];

    /**
     * the entries whose indicator values are shown while fully zoomed out
     */
    protected Highlight[] indicatorHighlights = new Highlight[0];

    /**
     * the selection text drawn over the chart
     */
    protected HighlightSelection valueHighlights;

    /**
     * the x-index of the selected calendar light, -1 for none
     */
    public int selectedIndex = -1;

    /**
     * fixed y bounds (min, max) for axes that keep them
     */
    protected float[] bounds;

    protected float xChartMin = 0f;
    protected float xChartMax = 0f;
    protected float xRange = 1f;

    /**
     * formatter with the decimals of the data
     */
    protected DefaultValueFormatter defaultFormatter = new DefaultValueFormatter(2);

    public Chart(Context context) {
        super(context);
        initChart();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChart();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initChart();
    }

    protected void initChart() {
        setWillNotDraw(false);
        animator = new com.alnobex.corechart.animation.Chart();
        viewPortHandler = new ViewPortHandler();
    }

    /**
     * Sets the data, computes the axes and redraws.
     */
    public void setData(T data) {
        if (data == null) {
            return;
        }
        mData = data;
        dataNotSet = false;
        notifyDataSetChanged();
        invalidate();
    }

    public void notifyDataSetChanged() {
        refresh();
    }

    public T getData() {
        return mData;
    }

    /**
     * Removes the data and the highlights.
     */
    public void clear() {
        mData = null;
        dataNotSet = true;
        highlights = new Highlight[0];
        invalidate();
    }

    public boolean isEmpty() {
        return mData == null || mData.getEntryCount() <= 0;
    }

    /**
     * Recomputes buffers, axes and offsets from the data.
     */
    public abstract void refresh();

    protected abstract void computeAxisMinMax();

    public abstract void calculateOffsets();

    public abstract Transformer getTransformer(YAxis.AxisDependency which);

    public abstract int getLowestVisibleXIndex();

    public abstract int getHighestVisibleXIndex();

    public abstract float getYChartMax();

    public abstract float getYChartMin();

    /**
     * Drops the highlights and the selection.
     */
    public void reset() {
        highlights = new Highlight[0];
        indicatorHighlights = new Highlight[0];
        valueHighlights = null;
        selectedIndex = -1;
    }

    public int getXValCount() {
        return mData == null ? 0 : mData.getDataSets().size();
    }

    public float getXChartMin() {
        return xChartMin;
    }

    public float getXChartMax() {
        return xChartMax;
    }

    public RectF getContentRect() {
        return viewPortHandler.getContentRect();
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public ChartRenderer getRenderer() {
        return renderer;
    }

    public DefaultValueFormatter getDefaultValueFormatter() {
        return defaultFormatter;
    }

    public boolean isFullyZoomedOut() {
        return viewPortHandler.isFullyZoomedOut();
    }

    public View.OnTouchListener getTouchListener() {
        return touchListener;
    }

    public View.OnTouchListener getmChartTouchListener() {
        return touchListener;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return gestureListener;
    }

    public void setOnChartGestureListener(OnChartGestureListener l) {
        gestureListener = l;
    }

    public TimeMoreDetailListener getTimeMoreDetailListener() {
        return timeMoreDetailListener;
    }

    public void setTimeMoreDetailListener(TimeMoreDetailListener l) {
        timeMoreDetailListener = l;
    }

    public LoadMoreListener getLoadMoreListener() {
        return loadMoreListener;
    }

    public void setLoadMoreListener(LoadMoreListener l) {
        loadMoreListener = l;
    }

    public Highlight[] getHighlighted() {
        return highlights;
    }

    /**
     * Highlights the given entries (null for none) and redraws.
     */
    public void highlightValues(Highlight[] highs) {
        highlights = highs == null ? new Highlight[0] : highs;
        invalidate();
    }

    public void setmIndicesToHightlight(Highlight[] highs) {
        highlightValues(highs);
    }

    public boolean valuesToHighlight() {
        return highlights != null && highlights.length > 0 && highlights[0] != null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w > 0 && h > 0) {
            viewPortHandler.setChartDimens(w, h);
            if (!dataNotSet) {
                notifyDataSetChanged();
            }
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * The x value and the y value of the entry at the given x-index.
     */
    public android.graphics.PointF getPointPosition(int index) {
        if (mData == null || index < 0 || index >= mData.getDataSets().size()) {
            return new android.graphics.PointF(0f, 0f);
        }
        Entry e = mData.getData() == null ? null : mData.getData().getEntryForXIndex(index);
        return new android.graphics.PointF(mData.getDataSets().get(index).value, e == null ? 0f : e.getSum());
    }

    public void setmTouchUpClear(boolean clear) {
        touchUpClear = clear;
    }

    public boolean isTouchUpClear() {
        return touchUpClear;
    }
}
