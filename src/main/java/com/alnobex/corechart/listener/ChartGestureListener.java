package com.alnobex.corechart.listener;

import android.view.MotionEvent;

import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.ValueEntry;

/**
 * Gestures on a chart and the entry they select.
 */
public interface ChartGestureListener {

    void onChartSingleTapped(MotionEvent me);

    void onChartDoubleTapped(MotionEvent me);

    void onChartLongPressed(MotionEvent me);

    void onChartScale(MotionEvent me, float scaleX, float scaleY);

    void onChartTranslate(MotionEvent me, float dX, float dY);

    void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY);

    /**
     * The highlighted candle and its x value.
     */
    void onValueSelected(CandleEntry entry, ValueEntry value);

    void onHighlightChanged(boolean enabled);

    void onHighlightStateChanged(boolean activated);

    void onScaleStateChanged(boolean enabled);

    void onScrollStateChanged(boolean enabled);

    void onDragStateChanged(boolean enabled);

    void onGestureFinished();

    void onGoldenSectionClicked();

    void onReachYMax(boolean isYMax);

    void onReachYMin(boolean isYMin);
}
