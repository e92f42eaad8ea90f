package com.alnobex.corechart.animation;

/**
 * The animation phases of a chart: the share of the entries drawn along x and the share of
 * each value drawn along y, both 1 as no animation runs.
 */
public class Chart {

    protected float phaseX = 1f;
    protected float phaseY = 1f;

    public float getPhaseX() {
        return phaseX;
    }

    public float getPhaseY() {
        return phaseY;
    }
}
