package com.alnobex.corechart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.alnobex.corechart.data.GCommonEntry;

import java.util.List;

/**
 * Draws the highlight of a data-module chart: a vertical line at the highlighted index, a
 * horizontal line at each series' value there and a dot on each, and tells its listener.
 */
public class HighlightRenderer {

    /**
     * Told which index is highlighted, with the entry of every series there.
     */
    public interface OnDrawHighlightListener {

        void onHighlight(List<GCommonEntry> dataList, int index);

        /**
         * called for each highlighted entry; isUpValue is true for the upper one
         */
        void onDrawValue(GCommonEntry dataEntry, boolean isUpValue, int xIndex);

        void onDrawHorizontalLine(int x, int y, Paint paint);

        void onDrawVerticalLine(int x, int y, Paint paint);
    }

    /**
     * The same as OnDrawHighlightListener for the top-trader charts.
     */
    public interface OnDrawHightListener {

        void onHighlightChanged(List<GCommonEntry> rows, int selectedIndex);

        void onEntryHighlighted(GCommonEntry entry, boolean holdView, int selectedIndex);

        void onDrawHighlight(int maxVol, int minVol, Paint p);

        void onDrawHighlightValue(int maxVol, int minVol, Paint p);
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HighlightRenderer(int color, float lineWidth) {
        linePaint.setColor(color);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWidth);
        dotPaint.setColor(color);
        dotPaint.setStyle(Paint.Style.FILL);
    }

    public Paint getLinePaint() {
        return linePaint;
    }

    /**
     * Draws the highlight at pixel x over the content from top to bottom, with the given pixel
     * y of each series' entry.
     */
    public void draw(Canvas c, float x, float top, float bottom, float left, float right, float[] ys, float radius) {
        c.drawLine(x, top, x, bottom, linePaint);
        for (float y : ys) {
            c.drawLine(left, y, right, y, linePaint);
            c.drawCircle(x, y, radius, dotPaint);
        }
    }
}
