/*
 * Base for the chart buffers. It holds a fixed float array that subclasses fill with x, y pairs, a
 * write cursor count, and the index window and scale that bound and stretch each fill.
 */
package com.alnobex.corechart.buffer;

public abstract class ChartBuffer<T> {

    protected int count = 0;
    protected float scaleX = 1f;
    protected float scaleY = 1f;
    protected int startIndex = 0;
    protected int endIndex = 0;
    public final float[] vertices;


    public ChartBuffer(int size) {
        count = 0;
        vertices = new float[size];
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex < 0 ? 0 : startIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex < 0 ? 0 : endIndex;
    }

    public void reset() {
        count = 0;
    }

    public int capacity() {
        return vertices.length;
    }

    public void setScale(float sx, float sy) {
        scaleX = sx;
        scaleY = sy;
    }
}
