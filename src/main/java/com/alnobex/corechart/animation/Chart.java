package com.alnobex.corechart.animation;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * The animation phases of a chart: the share of the entries drawn along x and the share of
 * each value drawn along y, both 1 when no animation runs.
 */
public class Chart {

    private final View view;

    protected float phaseX = 1f;
    protected float phaseY = 1f;

    public Chart(View view) {
        this.view = view;
    }

    public float getPhaseX() {
        return phaseX;
    }

    public void setPhaseX(float phaseX) {
        this.phaseX = phaseX;
    }

    public float getPhaseY() {
        return phaseY;
    }

    public void setPhaseY(float phaseY) {
        this.phaseY = phaseY;
    }

    /**
     * Draws the entries in from left to right over the given time.
     */
    public void animateX(int durationMillis) {
        ValueAnimator animatorX = ValueAnimator.ofFloat(0f, 1f);
        animatorX.setDuration(durationMillis);
        animatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseX = (Float) animation.getAnimatedValue();
                if (view != null) view.postInvalidate();
            }
        });
        animatorX.start();
    }

    /**
     * Grows the values from 0 over the given time.
     */
    public void animateY(int durationMillis) {
        ValueAnimator animatorY = ValueAnimator.ofFloat(0f, 1f);
        animatorY.setDuration(durationMillis);
        animatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                if (view != null) view.postInvalidate();
            }
        });
        animatorY.start();
    }
}
