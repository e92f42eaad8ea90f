package com.alnobex.corechart.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alnobex.corechart.components.YAxis;
import com.alnobex.corechart.utils.Transformer;
import com.alnobex.corechart.utils.Utils2;

/**
 * The pulsing dot on the latest price of a chart: a solid dot and a ring that grows and fades
 * as progress runs from 0 to 1 (driven by the chart's point animation).
 */
public class PointView extends View {

    protected BarLineChartBase chart;

    /**
     * animation progress, 0 to 1
     */
    public float progress = 0f;

    public int color = Color.rgb(74, 144, 226);

    /**
     * in time mode x is the x value, otherwise the x-index
     */
    public boolean timeMode = false;

    public boolean visible = true;

    private float pointX = -1f;
    private float pointPrice = -1f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float radius;

    public PointView(Context context) {
        super(context);
        init();
    }

    public PointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        radius = Utils2.convertDpToPixel(2.5f);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setmChart(BarLineChartBase chart) {
        this.chart = chart;
        chart.pointView = this;
        if (chart instanceof CandleStickChart) {
            ((CandleStickChart) chart).markerView = this;
        }
    }

    /**
     * Places the dot at x and price; a negative x hides it.
     */
    public void setPoint(float x, float price) {
        pointX = x;
        pointPrice = price;
        postInvalidate();
    }

    public void reset() {
        progress = 0f;
        pointX = -1f;
        pointPrice = -1f;
        postInvalidate();
    }

    /**
     * the pixel position of the point, null when there is none
     */
    public float[] getPointPosition() {
        if (chart == null || pointX < 0 || chart.getData() == null) {
            return null;
        }
        float[] pts = new float[]{pointX, pointPrice};
        Transformer trans = chart.getTransformer(YAxis.AxisDependency.LEFT);
        trans.pointValuesToPixel(pts, Transformer.MODE_MAIN);
        return pts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!visible) {
            return;
        }
        float[] pts = getPointPosition();
        if (pts == null || !chart.getViewPortHandler().isInBoundsX(pts[0])) {
            return;
        }
        paint.setColor(color);
        paint.setAlpha((int) (255 * (1f - progress) * 0.6f));
        canvas.drawCircle(pts[0], pts[1], radius + radius * 2f * progress, paint);
        paint.setAlpha(255);
        canvas.drawCircle(pts[0], pts[1], radius, paint);
    }
}
