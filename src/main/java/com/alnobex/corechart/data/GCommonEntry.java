package com.alnobex.corechart.data;

/**
 * A point of a data-module chart: its value at an x-index.
 */
public class GCommonEntry {

    protected float value;
    protected int xIndex;

    public GCommonEntry(float value, int xIndex) {
        this.value = value;
        this.xIndex = xIndex;
    }

    public float getValue() {
        return value;
    }

    public int getXIndex() {
        return xIndex;
    }
}
