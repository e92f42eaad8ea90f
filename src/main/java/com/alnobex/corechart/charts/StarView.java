/*
 * Draws a filled five-pointed star at the chart's selected position. Each draw asks the chart for
 * the point of the selected index, turns it from values into pixels with the left axis
 * transformer, and traces the star around that pixel. Nothing is drawn unless the chart has star
 * views with a selection. reset only clears any running animation and requests a redraw.
 */
package com.alnobex.corechart.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.alnobex.corechart.utils.Utils2;

/**
 * The blinking star over the selected calendar light of a chart. The chart fades it in and out
 * with its star animation.
 */
public class StarView extends View {

    protected BarLineChartBase chart;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float outerRadius;
    private float innerRadius;

    public StarView(Context context, BarLineChartBase chart) {
        super(context);
        this.chart = chart;
        outerRadius = Utils2.convertDpToPixel(6f);
        innerRadius = Utils2.convertDpToPixel(3f);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(0xfe, 0xbf, 0x2e));
    }

    public void reset() {
        clearAnimation();
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a chart, star views or a selection there is no point to place, so the view stays
        // blank.
        if (chart == null || chart.starViews == null || !chart.starViews.selected) {
            return;
        }
        // The chart returns the point in chart values, and only the transform below turns it into
        // canvas pixels.
        android.graphics.PointF point = chart.getPointPosition(chart.starViews.selectedIndex);
        float[] pts = new float[]{point.x, point.y};
        chart.getTransformer(com.alnobex.corechart.components.YAxis.AxisDependency.LEFT)
                .pointValuesToPixel(pts, com.alnobex.corechart.utils.Transformer.MODE_MAIN);
        Path star = new Path();
        // The first vertex is straight above the centre, because the angle starts at minus 90
        // degrees.
        double angle = -Math.PI / 2;
        // Ten vertices alternate between the outer and the inner radius, 36 degrees apart (PI /
        // 5), which gives five tips 72 degrees apart.
        for (int j = 0; j < 10; j++) {
            float r = j % 2 == 0 ? outerRadius : innerRadius;
            float x = (float) (Math.cos(angle) * r) + pts[0];
            float y = (float) (Math.sin(angle) * r) + pts[1];
            if (j == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
            angle += Math.PI / 5;
        }
        canvas.drawPath(star, paint);
    }
}
