package com.bin.david.form.f;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Stand-in for the SmartTable table-drawing library (not served): text drawing helper.
 */
public final class b_2 {
    private b_2() {
    }

    /**
     * Draws text vertically centred in rect, at its left edge, centre or right edge as the paint's
     * alignment says.
     */
    public static void a(Canvas canvas, Paint paint, Rect rect, String text) {
        if (text == null) {
            return;
        }
        float x;
        if (paint.getTextAlign() == Paint.Align.LEFT) {
            x = rect.left;
        } else if (paint.getTextAlign() == Paint.Align.RIGHT) {
            x = rect.right;
        } else {
            x = rect.exactCenterX();
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        canvas.drawText(text, x, rect.exactCenterY() - (fm.ascent + fm.descent) / 2, paint);
    }
}
