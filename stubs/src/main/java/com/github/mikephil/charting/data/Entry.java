package com.github.mikephil.charting.data;

/**
 * Stand-in for the MPAndroidChart library (not served): one chart point, held in a model's point
 * lists.
 */
public class Entry {

    private float x;
    private float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
