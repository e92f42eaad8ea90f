/*
 * Draws a solid triangle that points up, with its apex at the top centre and its base along the
 * bottom edge, filling the view's bounds in one colour. The colour comes from the triangle_bg
 * attribute (default sk_bg_color_pop_90), and reset() resolves it again and redraws.
 */
package org.ellalix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 向上的三角形
 */

public class UpTriangleView extends View {
    private Paint paint;
    private int colorRes;

    public UpTriangleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.TriangleView);
        // The colour is kept as a resource id so that reset() can resolve it again.
        int background = typedArray.getResourceId(R.styleable.TriangleView_triangle_bg, R.color.sk_bg_color_pop_90);
        this.paint.setColor(getResources().getColor(background));
        this.colorRes = background;
        typedArray.recycle();


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        Path path = new Path();
        path.moveTo(0, height);
        // Halving uses integer division: a 21 x 10 view gives the points (0,10), (10,0) and
        // (21,10).
        path.lineTo(width / 2, 0);
        path.lineTo(width, height);
        path.close();

        canvas.drawPath(path, paint);
    }

    /**
     * Takes the colour again (the skin may have changed since) and redraws.
     */
    public void reset() {
        paint.setColor(getResources().getColor(colorRes));
        invalidate();
    }
}
