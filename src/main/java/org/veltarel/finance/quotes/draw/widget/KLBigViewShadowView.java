/*
 * Draws one filled circle with a soft drop shadow at the view's center. The fill and shadow colors
 * both follow b_2.b().a(). updateShadow picks them at construction and again on each attach to a
 * window, so a change in that value shows up on the next attach.
 */
package org.veltarel.finance.quotes.draw.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import cn.feng.skin.manager.d.b_2;
import org.ellalix.utils.DensityUtil;
import org.veltarel.finance.quotes.R;

/**
 * 带阴影的大圆形背景
 */
public class KLBigViewShadowView extends View {

    // 阴影层半径
    private float shadowRadius;
    // 圆形半径
    private float circleRadius;
    // 阴影颜色
    private int shadowColor;
    private Paint shadowPaint;

    private int viewWidth;
    private int viewHeight;

    public KLBigViewShadowView(Context context) {
        this(context, null);
    }

    public KLBigViewShadowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KLBigViewShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }


    private void initPaint(Context context) {
        // 关闭硬件加速
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Shadow layers on shapes need software rendering on many Android versions, which is
            // why this view uses a software layer.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        // The blur is 10dp and the radius is a fixed 50dp, whatever size the view is measured at.
        shadowRadius = DensityUtil.dip2px(context, 10);
        circleRadius = DensityUtil.dip2px(context, 50);

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (b_2.b().a()) {
            shadowPaint.setColor(getResources().getColor(R.color.black));
        } else {
            shadowPaint.setColor(getResources().getColor(R.color.public_white_color));
        }
        updateShadow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division rounds the center down: a view 201 px wide centers the circle at x =
        // 100.
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, circleRadius, shadowPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes both spec sizes as they are, whatever the mode, so the view fills the space its
        // parent offers.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateShadow();
    }

    private void updateShadow() {
        int shadowColor;
        if (b_2.b().a()) {
            shadowColor = Color.parseColor("#cc000000");
        } else {
            shadowColor = getResources().getColor(R.color.quote_label_shadow_bg);
        }

        if (shadowPaint != null) {
            shadowPaint.setColor(getResources().getColor(b_2.b().a() ? R.color.black : R.color.public_white_color));
            // This field starts at 0, so the first call sets the shadow unless the chosen color is
            // 0; later calls change it only when the color has changed.
            if (this.shadowColor != shadowColor) {
                this.shadowColor = shadowColor;
                shadowPaint.setShadowLayer(shadowRadius, 2, 2, shadowColor);
                invalidate();
            }
        }
    }

}
