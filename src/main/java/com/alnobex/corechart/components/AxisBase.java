package com.alnobex.corechart.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Typeface;

import com.alnobex.corechart.utils.Utils2;

/**
 * What the x and y axes share: whether and how labels, grid and axis line are drawn, and the
 * chart type and decimals the chart last gave them.
 */
public abstract class AxisBase {

    protected boolean enabled = true;
    protected boolean drawLabels = true;
    protected boolean drawGridLines = true;
    protected boolean drawAxisLine = true;

    protected int gridColor = Color.GRAY;
    protected float gridLineWidth = 1f;
    protected int axisLineColor = Color.GRAY;
    protected float axisLineWidth = 1f;
    protected DashPathEffect gridDashPathEffect = null;

    protected int textColor = Color.BLACK;
    protected float textSize = Utils2.convertDpToPixel(10f);
    protected Typeface typeface = null;

    /**
     * share of the content height the axis spans from the top; the main chart's share when a
     * sub chart is drawn below it
     */
    public float axisPosRatio = 1f;

    /**
     * chart type (indicator type of the data set) the labels are laid out for
     */
    public int indicatorType;

    /**
     * label layout, mostly the chart type
     */
    public int labelMode;

    /**
     * decimals of the quote's prices
     */
    public int digits = 2;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isDrawLabels() {
        return drawLabels;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setDrawLabels(boolean enabled) {
        this.drawLabels = enabled;
    }

    public boolean isDrawGridLines() {
        return drawGridLines;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public boolean isDrawAxisLine() {
        return drawAxisLine;
    }

    public void setDrawAxisLine(boolean enabled) {
        this.drawAxisLine = enabled;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setGridColor(int color) {
        this.gridColor = color;
    }

    public float getGridLineWidth() {
        return gridLineWidth;
    }

    /**
     * in dp
     */
    public void setGridLineWidth(float width) {
        this.gridLineWidth = Utils2.convertDpToPixel(width);
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public void setAxisLineColor(int color) {
        this.axisLineColor = color;
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    /**
     * in dp
     */
    public void setAxisLineWidth(float width) {
        this.axisLineWidth = Utils2.convertDpToPixel(width);
    }

    public DashPathEffect getGridDashPathEffect() {
        return gridDashPathEffect;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    /**
     * the lines drawn at the labels, i.e. the grid; the label text keeps {@link #setTextColor}
     */
    public void setLabelColor(int color) {
        this.gridColor = color;
    }

    public float getTextSize() {
        return textSize;
    }

    /**
     * in dp
     */
    public void setTextSize(float size) {
        this.textSize = Utils2.convertDpToPixel(size);
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}
