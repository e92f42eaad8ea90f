package com.alnobex.corechart.utils;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Maps chart values to pixels and back: values are scaled to the content size, then the touch
 * matrix (zoom and drag) applies, then the content offset. The mode picks the area of the
 * content the values are drawn in: the main chart at the top (MODE_MAIN, the upper barRatio of
 * the content), the sub chart below it (MODE_SUB) or the whole content (MODE_FULL).
 */
public class Transformer {

    public static final int MODE_MAIN = 401;
    public static final int MODE_SUB = 402;
    public static final int MODE_FULL = 403;

    /**
     * gap between the main and the sub chart, as a share of the content bottom
     */
    public static final float SUB_GAP = 0.06f;

    /**
     * values to pixels over the content size
     */
    protected Matrix matrixValueToPx = new Matrix();

    /**
     * the content offset in the view
     */
    protected Matrix matrixOffset = new Matrix();

    protected ViewPortHandler viewPortHandler;

    /**
     * share of the content height taken by the main chart, from the data set
     */
    public float barRatio = 0.85f;

    public Transformer(ViewPortHandler viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
        if (viewPortHandler != null && viewPortHandler.valueTransformer == null) {
            viewPortHandler.valueTransformer = this;
        }
    }

    /**
     * Prepares the value matrix for the given x and y ranges over a content of width and height.
     */
    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin, float width, float height) {
        float scaleX = deltaX == 0 ? 1f : width / deltaX;
        float scaleY = deltaY == 0 ? 1f : height / deltaY;
        if (Float.isInfinite(scaleX)) {
            scaleX = 0;
        }
        if (Float.isInfinite(scaleY)) {
            scaleY = 0;
        }
        matrixValueToPx.reset();
        matrixValueToPx.postTranslate(-xChartMin, -yChartMin);
        matrixValueToPx.postScale(scaleX, -scaleY);
    }

    /**
     * Prepares the offset matrix; an inverted axis draws its minimum at the top.
     */
    public void prepareMatrixOffset(boolean inverted) {
        matrixOffset.reset();
        if (!inverted) {
            matrixOffset.postTranslate(viewPortHandler.offsetLeft(),
                    viewPortHandler.getChartHeight() - viewPortHandler.offsetBottom());
        } else {
            matrixOffset.setTranslate(viewPortHandler.offsetLeft(), -viewPortHandler.offsetTop());
            matrixOffset.postScale(1.0f, -1.0f);
        }
    }

    /**
     * Maps x/y value pairs to pixels over the whole content.
     */
    public void pointValuesToPixel(float[] pts) {
        matrixValueToPx.mapPoints(pts);
        viewPortHandler.getMatrixTouch().mapPoints(pts);
        matrixOffset.mapPoints(pts);
    }

    /**
     * Maps x/y value pairs to pixels in the area of the given mode.
     */
    public void pointValuesToPixel(float[] pts, int mode) {
        pointValuesToPixel(pts);
        if (mode == MODE_MAIN) {
            for (int i = 1; i < pts.length; i += 2) {
                pts[i] = pts[i] * barRatio;
            }
        } else if (mode == MODE_SUB) {
            float bottom = viewPortHandler.getContentRect().bottom;
            float share = 1f - barRatio - SUB_GAP;
            for (int i = 1; i < pts.length; i += 2) {
                pts[i] = bottom * (barRatio + SUB_GAP) + pts[i] * share;
            }
        }
    }

    public void pointValuesToPixelWithMode(float[] pts, int mode) {
        pointValuesToPixel(pts, mode);
    }

    public void valuesToPixel(float[] pts, int mode) {
        pointValuesToPixel(pts, mode);
    }

    /**
     * Maps pixel pairs back to values over the whole content.
     */
    public void pixelsToValue(float[] pixels) {
        Matrix tmp = new Matrix();

        matrixOffset.invert(tmp);
        tmp.mapPoints(pixels);

        viewPortHandler.getMatrixTouch().invert(tmp);
        tmp.mapPoints(pixels);

        matrixValueToPx.invert(tmp);
        tmp.mapPoints(pixels);
    }

    /**
     * Maps pixel pairs of the area of the given mode back to values.
     */
    public void pixelsToValue(float[] pixels, int mode) {
        if (mode == MODE_MAIN && barRatio != 0) {
            for (int i = 1; i < pixels.length; i += 2) {
                pixels[i] = pixels[i] / barRatio;
            }
        } else if (mode == MODE_SUB) {
            float bottom = viewPortHandler.getContentRect().bottom;
            float share = 1f - barRatio - SUB_GAP;
            for (int i = 1; i < pixels.length; i += 2) {
                pixels[i] = share == 0 ? pixels[i] : (pixels[i] - bottom * (barRatio + SUB_GAP)) / share;
            }
        }
        pixelsToValue(pixels);
    }

    /**
     * Returns the values at the given touch point over the whole content.
     */
    public PointD getValuesByTouchPoint(float x, float y) {
        float[] pts = new float[]{x, y};
        pixelsToValue(pts);
        return new PointD(pts[0], pts[1]);
    }

    public void rectValueToPixel(RectF r) {
        matrixValueToPx.mapRect(r);
        viewPortHandler.getMatrixTouch().mapRect(r);
        matrixOffset.mapRect(r);
    }

    public Matrix getValueMatrix() {
        return matrixValueToPx;
    }

    public Matrix getOffsetMatrix() {
        return matrixOffset;
    }
}
