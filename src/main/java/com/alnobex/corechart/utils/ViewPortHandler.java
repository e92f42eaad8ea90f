package com.alnobex.corechart.utils;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

/**
 * The chart's content area inside its view and the touch matrix (zoom and drag). The
 * transformers built on it register themselves, so renderers holding only the view port can
 * still map values to pixels through the left axis.
 */
public class ViewPortHandler {

    /**
     * matrix of the gestures: zoom and drag
     */
    protected final Matrix matrixTouch = new Matrix();

    /**
     * the content area in pixels
     */
    protected RectF contentRect = new RectF();

    protected float chartWidth = 0f;
    protected float chartHeight = 0f;

    private float minScaleY = 1f;
    private float maxScaleY = Float.MAX_VALUE;
    private float minScaleX = 1f;
    private float maxScaleX = Float.MAX_VALUE;

    private float scaleX = 1f;
    private float scaleY = 1f;

    private float transX = 0f;
    private float transY = 0f;

    private float transOffsetX = 0f;
    private float transOffsetY = 0f;

    private boolean scrollEnabled = true;
    private boolean dirty = true;

    /**
     * lowest y drawn by the grid, set by the y axis renderer
     */
    private float minY = 0f;

    /**
     * the transformer of the left axis; the first one built on this view port
     */
    Transformer valueTransformer;

    public ViewPortHandler() {
    }

    /**
     * Sets the view size; the content keeps its offsets.
     */
    public void setChartDimens(float width, float height) {
        float offsetLeft = this.offsetLeft();
        float offsetTop = this.offsetTop();
        float offsetRight = this.offsetRight();
        float offsetBottom = this.offsetBottom();

        chartHeight = height;
        chartWidth = width;

        restrainViewPort(offsetLeft, offsetTop, offsetRight, offsetBottom);
    }

    public boolean hasChartDimens() {
        return chartHeight > 0 && chartWidth > 0;
    }

    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        contentRect.set(offsetLeft, offsetTop, chartWidth - offsetRight, chartHeight - offsetBottom);
        dirty = true;
    }

    public float offsetLeft() {
        return contentRect.left;
    }

    public float offsetRight() {
        return chartWidth - contentRect.right;
    }

    public float offsetTop() {
        return contentRect.top;
    }

    public float offsetBottom() {
        return chartHeight - contentRect.bottom;
    }

    public float contentTop() {
        return contentRect.top;
    }

    public float contentLeft() {
        return contentRect.left;
    }

    public float contentRight() {
        return contentRect.right;
    }

    public float contentBottom() {
        return contentRect.bottom;
    }

    public float contentWidth() {
        return contentRect.width();
    }

    public float contentHeight() {
        return contentRect.height();
    }

    public float getContentTop() {
        return contentRect.top;
    }

    public float getContentLeft() {
        return contentRect.left;
    }

    public float getContentRight() {
        return contentRect.right;
    }

    public float getContentWidth() {
        return contentRect.width();
    }

    public float getTop() {
        return contentRect.top;
    }

    public float getBottom() {
        return contentRect.bottom;
    }

    public float getMinX() {
        return contentRect.left;
    }

    public float getMaxX() {
        return contentRect.right;
    }

    /**
     * An x-axis label may stand out of the content by half this width.
     */
    public float getLabelWidthLimit() {
        return Utils2.convertDpToPixel(30f);
    }

    public float getMinY() {
        return minY;
    }

    public void setMinY(float minY) {
        this.minY = minY;
    }

    public RectF getContentRect() {
        return contentRect;
    }

    public PointF getContentCenter() {
        return new PointF(contentRect.centerX(), contentRect.centerY());
    }

    public float getChartHeight() {
        return chartHeight;
    }

    public float getChartWidth() {
        return chartWidth;
    }

    /**
     * Zooms by the given factors around x/y (in pixels from the content's top left) and returns
     * the new touch matrix; refresh applies it.
     */
    public Matrix zoom(float scaleX, float scaleY, float x, float y) {
        Matrix save = new Matrix();
        save.set(matrixTouch);
        save.postScale(scaleX, scaleY, x, y);
        return save;
    }

    public void setZoom(float scaleX, float scaleY) {
        Matrix save = new Matrix();
        save.setScale(scaleX, scaleY);
        refresh(save, null, false);
    }

    public void setScale(float scaleX, float scaleY) {
        setZoom(scaleX, scaleY);
    }

    /**
     * Takes the new matrix as the touch matrix, limits it and redraws the chart.
     */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        matrixTouch.set(newMatrix);
        limitTransAndScale(matrixTouch, contentRect);
        if (invalidate && chart != null) {
            chart.invalidate();
        }
        newMatrix.set(matrixTouch);
        dirty = true;
        return newMatrix;
    }

    /**
     * Keeps the scale within its limits and the content from being dragged out of view, apart
     * from the drag offsets.
     */
    public void limitTransAndScale(Matrix matrix, RectF content) {
        float[] vals = new float[9];
        matrix.getValues(vals);

        float curTransX = vals[Matrix.MTRANS_X];
        float curScaleX = vals[Matrix.MSCALE_X];

        float curTransY = vals[Matrix.MTRANS_Y];
        float curScaleY = vals[Matrix.MSCALE_Y];

        scaleX = Math.min(Math.max(minScaleX, curScaleX), maxScaleX);
        scaleY = Math.min(Math.max(minScaleY, curScaleY), maxScaleY);

        float width = 0f;
        float height = 0f;
        if (content != null) {
            width = content.width();
            height = content.height();
        }

        float maxTransX = -width * (scaleX - 1f);
        transX = Math.min(Math.max(curTransX, maxTransX - transOffsetX), transOffsetX);

        float maxTransY = height * (scaleY - 1f);
        transY = Math.max(Math.min(curTransY, maxTransY + transOffsetY), -transOffsetY);

        if (!scrollEnabled) {
            transY = 0f;
        }

        vals[Matrix.MTRANS_X] = transX;
        vals[Matrix.MSCALE_X] = scaleX;
        vals[Matrix.MTRANS_Y] = transY;
        vals[Matrix.MSCALE_Y] = scaleY;
        matrix.setValues(vals);
    }

    public void setMinimumScaleX(float xScale) {
        if (xScale < 1f) xScale = 1f;
        minScaleX = xScale;
        limitTransAndScale(matrixTouch, contentRect);
    }

    public void setMaximumScaleX(float xScale) {
        if (xScale == 0.f) xScale = Float.MAX_VALUE;
        maxScaleX = xScale;
        limitTransAndScale(matrixTouch, contentRect);
    }

    public void setScaleLimits(float minScaleX, float maxScaleX) {
        this.minScaleX = minScaleX < 1f ? 1f : minScaleX;
        this.maxScaleX = maxScaleX == 0f ? Float.MAX_VALUE : maxScaleX;
        limitTransAndScale(matrixTouch, contentRect);
    }

    public Matrix getMatrixTouch() {
        return matrixTouch;
    }

    public boolean isInBoundsX(float x) {
        return isInBoundsLeft(x) && isInBoundsRight(x);
    }

    public boolean isInBoundsY(float y) {
        return y >= contentRect.top && y <= contentRect.bottom;
    }

    public boolean isInBoundsLeft(float x) {
        return contentRect.left <= x + 1;
    }

    public boolean isInBoundsRight(float x) {
        x = (float) ((int) (x * 100.f)) / 100.f;
        return contentRect.right >= x - 1;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getTransX() {
        return transX;
    }

    public float getTransY() {
        return transY;
    }

    public boolean isFullyZoomedOut() {
        return isFullyZoomedOutX() && isFullyZoomedOutY();
    }

    public boolean isFullyZoomedOutY() {
        return !(scaleY > minScaleY || minScaleY > 1f);
    }

    public boolean isFullyZoomedOutX() {
        return !(scaleX > minScaleX || minScaleX > 1f);
    }

    public boolean isZoomed() {
        return scaleX > 1f || scaleY > 1f;
    }

    public void setDragOffsetX(float offset) {
        transOffsetX = offset;
    }

    public void setDragOffsetY(float offset) {
        transOffsetY = offset;
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * Maps values to pixels through the left axis transformer; see Transformer for the modes.
     */
    public void pointValuesToPixel(float[] pts, int mode) {
        if (valueTransformer != null) {
            valueTransformer.pointValuesToPixel(pts, mode);
        }
    }

    /**
     * pixel y of the value 0 on the left axis, over the whole content
     */
    public float getOffset() {
        float[] pts = new float[]{0f, 0f};
        pointValuesToPixel(pts, Transformer.MODE_FULL);
        return pts[1];
    }

    /**
     * pixel y where vertical guides end: the top of the content
     */
    public float getOffsetY() {
        return contentRect.top;
    }

    @Override
    public ViewPortHandler clone() {
        ViewPortHandler handler = new ViewPortHandler();
        handler.chartWidth = chartWidth;
        handler.chartHeight = chartHeight;
        handler.contentRect.set(contentRect);
        handler.matrixTouch.set(matrixTouch);
        handler.minScaleX = minScaleX;
        handler.maxScaleX = maxScaleX;
        handler.minScaleY = minScaleY;
        handler.maxScaleY = maxScaleY;
        handler.transOffsetX = transOffsetX;
        handler.transOffsetY = transOffsetY;
        handler.scrollEnabled = scrollEnabled;
        handler.valueTransformer = valueTransformer;
        handler.limitTransAndScale(handler.matrixTouch, handler.contentRect);
        return handler;
    }

    public void setMaxScaleX(float xScale) {
        setMaximumScaleX(xScale);
    }

    public void setMinScaleX(float xScale) {
        setMinimumScaleX(xScale);
    }

}
