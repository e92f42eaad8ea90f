/*
 * Draws each series as a stroked polyline over a shared x-index axis and marks one highlighted
 * index. Pixel positions come from xPixel and yPixel: x is spread evenly by the longest series'
 * length, and y is scaled over the minimum and maximum of all entries together. Touch events turn
 * the finger's x into an index and store it in highlightIndex. They tell both listeners the
 * entries found there, then invalidate the view. onDraw then draws the lines, reads the same index
 * back, draws the highlight and calls the per-entry listener callbacks. setData clears the
 * highlight so a stale index never outlives its data.
 */
package com.alnobex.corechart.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alnobex.corechart.data.GCommonEntry;
import com.alnobex.corechart.renderer.HighlightRenderer;
import com.alnobex.corechart.utils.Utils2;

import java.util.ArrayList;
import java.util.List;

/**
 * The line chart of the data modules: one or more series of entries over a shared x-index,
 * scaled to their common range. Touching the chart highlights the nearest index and tells the
 * highlight listener the entries there.
 */
public class GCommonChart extends View {

    private final List<List<GCommonEntry>> series = new ArrayList<>();
    /**
     * Series k is drawn in colors[k % colors.length], so with these three colours a fourth series
     * reuses the first colour.
     */
    private int[] colors = new int[]{Color.rgb(233, 91, 66), Color.rgb(74, 144, 226), Color.rgb(255, 160, 0)};

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final HighlightRenderer highlightRenderer;

    /**
     * Both listener kinds are called on the same touch and draw events; each has its own
     * overloaded setter, and either may be null.
     */
    private HighlightRenderer.OnDrawHighlightListener highlightListener;
    private HighlightRenderer.OnDrawHightListener hightListener;

    /**
     * the highlighted x-index, -1 for none
     */
    private int highlightIndex = -1;

    /**
     * This 8dp inset is applied on every side, and xPixel, yPixel and the touch mapping all
     * subtract it the same way.
     */
    private float padding;

    public GCommonChart(Context context) {
        this(context, null);
    }

    public GCommonChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        padding = Utils2.dpToPx(8);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(Utils2.dpToPx(1));
        highlightRenderer = new HighlightRenderer(Color.GRAY, Utils2.dpToPx(0.5f));
    }

    /**
     * Sets the series; each holds its entries in x-index order.
     */
    public void setData(List<List<GCommonEntry>> data) {
        // The outer list is copied into this view's own list, while the series lists themselves
        // are held by reference; null data leaves the chart empty.
        series.clear();
        if (data != null) {
            series.addAll(data);
        }
        // The old index may not exist in the new data, so the highlight is dropped.
        highlightIndex = -1;
        invalidate();
    }

    public List<List<GCommonEntry>> getData() {
        // The live list is returned, so changes made through it show on the next draw.
        return series;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setDrawHightListener(HighlightRenderer.OnDrawHighlightListener listener) {
        this.highlightListener = listener;
    }

    public void setDrawHightListener(HighlightRenderer.OnDrawHightListener listener) {
        this.hightListener = listener;
    }

    public int getHighlightIndex() {
        return highlightIndex;
    }

    private int maxCount() {
        int n = 0;
        // The longest series sets the x spacing, so a shorter series whose indices run from 0 ends
        // before the right edge.
        for (List<GCommonEntry> s : series) n = Math.max(n, s.size());
        return n;
    }

    private float[] range() {
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (List<GCommonEntry> s : series) {
            for (GCommonEntry e : s) {
                min = Math.min(min, e.getValue());
                max = Math.max(max, e.getValue());
            }
        }
        // With no entries at all, min is still Float.MAX_VALUE, and the fallback range 0 to 1
        // keeps yPixel from dividing by zero.
        if (min == Float.MAX_VALUE) return new float[]{0f, 1f};
        // A flat range is widened by 1 each way: all values 5 gives 4 to 6, so 5 is drawn at
        // mid-height.
        if (max == min) {
            max += 1f;
            min -= 1f;
        }
        return new float[]{min, max};
    }

    /**
     * pixel x of an x-index
     */
    public float xPixel(int xIndex) {
        int n = maxCount();
        float width = getWidth() - padding * 2;
        // With 300px between the insets and n = 4, index 2 maps to padding + 300 * 2 / 3 = padding
        // + 200; one point or none is centred.
        return padding + (n <= 1 ? width / 2 : width * xIndex / (n - 1));
    }

    /**
     * pixel y of a value
     */
    public float yPixel(float value) {
        float[] r = range();
        float height = getHeight() - padding * 2;
        // Screen y grows downward, so the maximum sits at the top inset: range 0 to 10, height 100
        // and value 7.5 give padding + 25.
        return padding + height * (r[1] - value) / (r[1] - r[0]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int k = 0; k < series.size(); k++) {
            List<GCommonEntry> s = series.get(k);
            Path path = new Path();
            for (int i = 0; i < s.size(); i++) {
                float x = xPixel(s.get(i).getXIndex());
                float y = yPixel(s.get(i).getValue());
                if (i == 0) path.moveTo(x, y);
                else path.lineTo(x, y);
            }
            linePaint.setColor(colors[k % colors.length]);
            canvas.drawPath(path, linePaint);
        }
        if (highlightIndex < 0) {
            return;
        }
        // Rows hold at most one entry per series, and a series without that index adds none, so
        // row positions need not match series positions.
        List<GCommonEntry> rows = entriesAt(highlightIndex);
        float[] ys = new float[rows.size()];
        for (int i = 0; i < rows.size(); i++) ys[i] = yPixel(rows.get(i).getValue());
        float x = xPixel(highlightIndex);
        highlightRenderer.draw(canvas, x, padding, getHeight() - padding, padding, getWidth() - padding, ys, Utils2.dpToPx(2));
        for (int i = 0; i < rows.size(); i++) {
            // Only the first row is flagged as up.
            boolean up = i == 0;
            if (highlightListener != null) {
                highlightListener.onDrawValue(rows.get(i), up, highlightIndex);
                // Pixel coordinates are truncated to int for the listener.
                highlightListener.onDrawHorizontalLine((int) x, (int) ys[i], highlightRenderer.getLinePaint());
            }
            if (hightListener != null) {
                hightListener.onEntryHighlighted(rows.get(i), up, highlightIndex);
            }
        }
        if (highlightListener != null) {
            highlightListener.onDrawVerticalLine((int) x, (int) padding, highlightRenderer.getLinePaint());
        }
    }

    /**
     * The inner loop stops at the first match, so a duplicate x-index in one series yields only
     * its first entry.
     */
    private List<GCommonEntry> entriesAt(int xIndex) {
        List<GCommonEntry> rows = new ArrayList<>();
        for (List<GCommonEntry> s : series) {
            for (GCommonEntry e : s) {
                if (e.getXIndex() == xIndex) {
                    rows.add(e);
                    break;
                }
            }
        }
        return rows;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int n = maxCount();
        // Without data the touch is not consumed and passes on to other views.
        if (n == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // This keeps a scrolling parent from taking the gesture while the finger drags
                // across the chart.
                getParent().requestDisallowInterceptTouchEvent(true);
                float width = getWidth() - padding * 2;
                // With 300px of width and n = 4, a touch 110px past the inset gives 110 / 300 * 3
                // = 1.1, which rounds to index 1; the clamp covers touches in the insets.
                int index = n <= 1 ? 0 : Math.round((event.getX() - padding) / width * (n - 1));
                index = Math.max(0, Math.min(n - 1, index));
                // Listeners fire and a redraw happens only when the index actually changes, not on
                // every move event.
                if (index != highlightIndex) {
                    highlightIndex = index;
                    List<GCommonEntry> rows = entriesAt(index);
                    if (highlightListener != null) highlightListener.onHighlight(rows, index);
                    if (hightListener != null) hightListener.onHighlightChanged(rows, index);
                    invalidate();
                }
                return true;
            default:
                // Up, cancel and other actions return interception to the parent but keep the
                // highlight shown.
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
    }
}
