/*
 * Draws a rounded square color swatch for a KLColorModule: 14dp wide when the module is checked,
 * 12dp otherwise. setColorModule picks the size, resizes the drawing rectangle to match and sets
 * the paint color, then calls requestLayout so onMeasure reports the new square size and
 * invalidate so onDraw repaints. Until a module is set, the view measures at the 12dp size but
 * draws nothing.
 */
package org.veltarel.finance.quotes.draw.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import org.veltarel.finance.util.DensityUtil;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.draw.module.KLColorModule;

public class KLItemColorView extends View {
    public KLItemColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KLItemColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The three-argument constructor also reads dayColor and nightColor from the styled
        // attributes; the two-argument constructor keeps their empty-string defaults.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.KLItemColorView, defStyleAttr, 0);
        dayColor = array.getString(R.styleable.KLItemColorView_dayColor);
        nightColor = array.getString(R.styleable.KLItemColorView_nightColor);
        array.recycle();
        init(context);
    }

    private Context context;
    private Paint paint;
    private String dayColor = "";
    private String nightColor = "";
    private int radius;
    private int smallSize;
    private int largeSize;
    private KLColorModule colorModule;
    private int curSize;

    private RectF rect = new RectF();

    private void init(Context context) {
        this.context = context;
        initPaint();
        // The dp sizes are converted to pixels once here, so curSize, radius and the rectangle
        // bounds are all held in pixels.
        radius = DensityUtil.dp2px(this.context, 2);
        smallSize = DensityUtil.dp2px(this.context, 12);
        largeSize = DensityUtil.dp2px(this.context, 14);
        curSize = smallSize;
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs from the parent are overridden, so the view is always a curSize
        // square, whatever layout width or height it is given.
        setMeasuredDimension(curSize, curSize);
    }

    public void setColorModule(KLColorModule colorModule) {
        this.colorModule = colorModule;
        // colorModule is dereferenced without a null check, so callers must pass a non-null
        // module.
        if (colorModule.checked) {
            curSize = largeSize;
        } else {
            curSize = smallSize;
        }
        // The rectangle starts at the origin and spans exactly the measured size, so the rounded
        // square fills the whole view.
        rect.top = 0;
        rect.left = 0;
        rect.right = curSize;
        rect.bottom = curSize;
        // Color.parseColor throws IllegalArgumentException when the module's color string is not a
        // recognized color format.
        paint.setColor(Color.parseColor(colorModule.color));
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing before setColorModule has supplied a module.
        if (colorModule == null) {
            return;
        }
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
