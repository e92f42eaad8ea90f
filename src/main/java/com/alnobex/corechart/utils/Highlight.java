/*
 * Holds the x-index of a highlighted entry and the touch y in pixels. Highlights compare by entry
 * only.
 */
package com.alnobex.corechart.utils;

/**
 * A highlighted entry: its x-index and the touch y in pixels.
 */
public class Highlight {

    private int xIndex;
    private float y;

    public Highlight(int xIndex, float y) {
        this.xIndex = xIndex;
        this.y = y;
    }

    public int getXIndex() {
        return xIndex;
    }

    public void setXIndex(int xIndex) {
        this.xIndex = xIndex;
    }

    public float getY() {
        return y;
    }

    /**
     * y is ignored, so touches at different heights on the same entry are equal. A null argument
     * gives false.
     */
    public boolean equalTo(Highlight h) {
        return h != null && h.xIndex == xIndex;
    }

    @Override
    public String toString() {
        return "Highlight, xIndex: " + xIndex + ", y: " + y;
    }
}
