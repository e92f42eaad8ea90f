package com.alnobex.corechart.listener;

import android.view.MotionEvent;

import com.alnobex.corechart.data.CandleEntry;
import com.alnobex.corechart.data.ValueEntry;

/**
 * A ChartGestureListener that ignores every gesture it does not override.
 */
public abstract class OnChartGestureListener implements ChartGestureListener {

    @Override
    public void onChartSingleTapped(MotionEvent me) {
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
    }

    @Override
    public void onValueSelected(CandleEntry entry, ValueEntry value) {
    }

    @Override
    public void onHighlightChanged(boolean enabled) {
    }

    @Override
    public void onHighlightStateChanged(boolean activated) {
    }

    @Override
    public void onScaleStateChanged(boolean enabled) {
    }

    @Override
    public void onScrollStateChanged(boolean enabled) {
    }

    @Override
    public void onDragStateChanged(boolean enabled) {
    }

    @Override
    public void onGestureFinished() {
    }

    @Override
    public void onGoldenSectionClicked() {
    }

    @Override
    public void onReachYMax(boolean isYMax) {
    }

    @Override
    public void onReachYMin(boolean isYMin) {
    }
}
