/*
 * An x/y pair in double precision, as Transformer.getValuesByTouchPoint returns touched values.
 */
package com.alnobex.corechart.utils;

/**
 * A point with double precision.
 */
public class PointD {

    public double x;
    public double y;

    public PointD(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "PointD, x: " + x + ", y: " + y;
    }
}
