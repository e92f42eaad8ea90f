/*
 * Draws a triangle filled with a solid color that points downward and fills the view's bounds. The
 * color comes from the view's styleable attributes, and the shape is rebuilt from the current
 * width and height on every draw.
 */
package com.welnolin.futures.quotes.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.welnolin.futures.R;

public class InvertedTriangleView extends View {


    private int fillColor;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public InvertedTriangleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.InvertedTriangleView);
        // Reads styleable index 0 as the fill color and falls back to the quote_remind_pop_bg
        // color resource when the attribute is not set.
        fillColor = array.getColor(0, getResources().getColor(R.color.quote_remind_pop_bg));
        paint.setColor(fillColor);
        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();

        Path path = new Path();
        // The two top corners and the bottom-center point form the triangle; for a 20x10 view the
        // vertices are (0,0), (10,10) and (20,0).
        path.moveTo(0,0);
        path.lineTo(w/2,h);
        path.lineTo(w,0);
        path.close();

        canvas.drawPath(path,paint);
    }
}
