/*
 * Gives subclasses a helper that draws up to two highlight segments from an eight-float array with
 * the shared line paint.
 */
package com.alnobex.corechart.renderer;

import android.graphics.Canvas;

import com.alnobex.corechart.animation.Chart;
import com.alnobex.corechart.utils.ViewPortHandler;

/**
 * Base renderer with a helper for drawing the highlight lines.
 */
public abstract class LineRenderer extends ChartRenderer {

	public LineRenderer(Chart chart,
           ViewPortHandler viewPortHandler) {
		super(chart, viewPortHandler);
	}
	
	/**
	 * lines holds two segments as x1, y1, x2, y2; the second is skipped when either of its y
	 * values is Float.MAX_VALUE.
	 */
	protected void drawLines(Canvas c, float lines[], boolean draw1, boolean draw2) {
		if (draw2) {
			drawLine(c, lines[0], lines[1], lines[2], lines[3], linePaint);
		}
		if (draw1 && lines[5] != Float.MAX_VALUE && lines[7] != Float.MAX_VALUE) {
			drawLine(c, lines[4], lines[5], lines[6], lines[7], linePaint);
		}
	}
}
