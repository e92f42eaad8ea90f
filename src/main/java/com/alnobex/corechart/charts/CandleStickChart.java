package com.alnobex.corechart.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import com.alnobex.corechart.data.IndicatorDataSet;
import com.alnobex.corechart.data.IndicatorGroup;
import com.alnobex.corechart.data.KIndicatorData;
import com.alnobex.corechart.data.ValueEntry;
import com.alnobex.corechart.interfaces.CandleChart;
import com.alnobex.corechart.renderer.CandleStickRenderer;

/**
 * The K-line and time chart: candles (or the price line) in the upper barRatio of the content
 * with the chosen indicator over them, and a sub chart below.
 */
public class CandleStickChart extends BarLineChartBase<IndicatorGroup> implements CandleChart {

    /**
     * zooming by gesture; the time charts turn it off
     */
    public boolean scaleEnabled = true;

    /**
     * whether a long press highlights
     */
    public boolean highlightEnabled = true;

    /**
     * the time chart may be dragged until its last point is in the middle
     */
    public boolean halfScreenEnabled = false;
    public float halfScreenOffset = 0f;

    /**
     * the trade screens' time chart may be dragged by minVisibleX past its ends
     */
    public boolean extraMarginEnabled = false;
    public float minVisibleX = 0f;

    /**
     * time chart: start time, offset of the first point and the trading seconds of the day
     */
    public long minTime = 0L;
    public long startOffset = 0L;
    public long totalSeconds = 0L;

    /**
     * the golden-section button
     */
    public Bitmap goldenSectionBitmap;

    /**
     * the point view as the time chart marks its latest price with it
     */
    public PointView markerView;

    /**
     * pushes redraw the chart only while refresh is enabled; scrolling disables it
     */
    private boolean refreshEnabled = true;

    private boolean paused = false;

    /**
     * indicators computed by the server for the left (main) and right side, described in the
     * header strips
     */
    private KIndicatorData kIndicatorDate;
    private KIndicatorData kIndicatorRightDate;

    public CandleStickChart(Context context) {
        super(context);
    }

    public CandleStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CandleStickChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initChart() {
        super.initChart();
        renderer = new CandleStickRenderer(this, animator, viewPortHandler);
    }

    @Override
    public IndicatorGroup getCandleData() {
        return mData;
    }

    @Override
    public boolean isScaleXEnabled() {
        return scaleEnabled && super.isScaleXEnabled();
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData != null && mData.getDataSet() != null) {
            IndicatorDataSet set = mData.getDataSet();
            defaultFormatter.setup(set.digits);
            // the main chart and the axes share the data set's split of the content
            leftTransformer.barRatio = set.barRatio;
            rightTransformer.barRatio = set.barRatio;
            leftAxis.axisPosRatio = set.barRatio;
            // the time chart shows its session times at fixed x values
            if (set.drawTimeLabels || set.getIndicatorType() == 201) {
                xAxis.hasCustomLabels = true;
                xAxis.customLabels = set.xLabels;
                xAxis.customPositions = set.xRangeValues;
            } else {
                xAxis.hasCustomLabels = false;
            }
        }
        if (halfScreenEnabled) {
            setDragOffsetX(halfScreenOffset);
        } else if (extraMarginEnabled) {
            setDragOffsetX(minVisibleX);
        }
        super.notifyDataSetChanged();
    }

    /**
     * the x value at index, null outside the data
     */
    public ValueEntry getXValue(int index) {
        if (mData == null || index < 0 || index >= mData.getXValCount()) {
            return null;
        }
        return mData.getXVals().get(index);
    }

    /**
     * Removes data, highlights and markers.
     */
    public void clearChart() {
        clear();
        reset();
    }

    /**
     * Recomputes the ranges of the data and redraws, unless refresh is off while scrolling.
     */
    public void refreshData() {
        if (mData == null || !refreshEnabled) {
            return;
        }
        mData.refresh();
        notifyDataSetChanged();
        invalidate();
    }

    public void refreshChart() {
        if (mData == null) {
            return;
        }
        notifyDataSetChanged();
        invalidate();
    }

    public void invalidateData() {
        if (renderer != null && mData != null) {
            renderer.initBuffers();
        }
        postInvalidate();
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    /**
     * While scrolling, pushes do not redraw the chart.
     */
    public void setScrolling(boolean scrolling) {
        refreshEnabled = !scrolling;
    }

    /**
     * Stops the point animation while the screen is paused and starts it again after.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
        if (pointView == null) {
            return;
        }
        if (paused) {
            pointView.clearAnimation();
        } else {
            startPointViewAnimation();
        }
    }

    public KIndicatorData getKIndicatorDate() {
        return kIndicatorDate;
    }

    public void setKIndicatorDate(KIndicatorData kIndicatorDate) {
        this.kIndicatorDate = kIndicatorDate;
    }

    public KIndicatorData getKIndicatorRightDate() {
        return kIndicatorRightDate;
    }

    public void setKIndicatorRightDate(KIndicatorData kIndicatorRightDate) {
        this.kIndicatorRightDate = kIndicatorRightDate;
    }

    public boolean isPaused() {
        return paused;
    }

    public void startPointAnimation() {
        if (pointView != null && !paused) {
            startPointViewAnimation();
        }
    }

    public void hidePoint() {
        if (pointView != null) {
            pointView.setPoint(-1f, -1f);
        }
    }

    /**
     * Shows the chart and its point and star views again.
     */
    public void showAllElements() {
        setVisibility(View.VISIBLE);
        if (pointView != null) pointView.setVisibility(View.VISIBLE);
        if (starView != null) starView.setVisibility(View.VISIBLE);
        if (starViews != null) starViews.setVisibility(View.VISIBLE);
        invalidate();
    }

    /**
     * Drags the chart so its newest entries are in view.
     */
    public void moveToEnd() {
        Matrix save = new Matrix();
        save.set(viewPortHandler.getMatrixTouch());
        save.postTranslate(-Float.MAX_VALUE / 4, 0f);
        viewPortHandler.refresh(save, this, true);
        calculateOffsets();
    }
}
