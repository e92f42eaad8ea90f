/*
 * Draws a white rounded rectangle with a soft shadow, to sit behind a quote label. Sizes are set
 * in dp at construction, onMeasure records the view size that onDraw insets from, and the shadow
 * color is read again from resources each time the view is attached.
 */
package com.welnolin.futures.quotes.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import org.ellalix.util.ToastUtils;

import com.welnolin.futures.R;

/**
 * 行情标签阴影view
 */
public class QuoteLabelShadowView extends View {

    private int shadowColor;

    private float shadowRadius;   //阴影半径
    private float cornerRadius;

    private int viewWidth;
    private int viewHeight;

    private RectF boundsF;
    private Rect bounds;
    private Paint shadowPaint;

    public QuoteLabelShadowView(Context context) {
        this(context, null);
    }

    public QuoteLabelShadowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuoteLabelShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Software rendering is needed for setShadowLayer to draw a shadow under a shape when
            // hardware acceleration is on.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        shadowRadius = ToastUtils.dp2px(context,10f);
        cornerRadius = ToastUtils.dp2px(context, 3f);

        bounds = new Rect();
        boundsF = new RectF();
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setColor(getResources().getColor(R.color.public_white_color));

        updateShadowColor();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Leaves shadowRadius clear on the left, top and right, and 10/6 of it at the bottom to
        // make room for the shadow's downward offset; at 3x density the 10dp radius is 30px and
        // the bottom inset is 50px.
        bounds.set((int)shadowRadius, (int)shadowRadius, (int) (viewWidth - shadowRadius), (int) (viewHeight - shadowRadius*10/6));
        boundsF.set(bounds);
        canvas.drawRoundRect(boundsF, cornerRadius, cornerRadius, shadowPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Takes the spec sizes as given, whatever the spec mode, so the parent's size or limit
        // becomes the drawing area.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Re-reads the color on every attach, so a resource value that changed while detached is
        // picked up.
        updateShadowColor();
    }

    private void updateShadowColor() {
        int color = getResources().getColor(R.color.quote_label_shadow_bg);
        if (shadowPaint != null) {
            // The shadow layer is set and a redraw requested only when the color has changed;
            // shadowColor starts at 0, so the first call applies any non-zero color.
            if (shadowColor != color) {
                shadowColor = color;
                shadowPaint.setShadowLayer(shadowRadius, 2, 2, shadowColor);
                invalidate();
            }
        }

    }
}
