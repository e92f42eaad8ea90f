/*
 * View that paints one rounded rectangle with a soft shadow of the same color around it. The
 * constructor reads the color, radius, per-side flags and corner radius from XML and configures a
 * single Paint. onDraw then insets the rectangle on each enabled side so the blurred shadow has
 * room inside the view bounds.
 */
package org.veltarel.resource;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.example.common.R;

/**
 * Title: GkdShadowView
 * 阴影
 */


public class GkdShadowView extends View {

    private float shadowRadius;
    private boolean leftShadow = true, topShadow = true, rightShadow = true, bottomShadow = true;
    private float cornerRadius = 0;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int offset;

    public GkdShadowView(Context context) {
        this(context, null);
    }

    public GkdShadowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GkdShadowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GkdShadowView);

        int shadowColor = array.getColor(R.styleable.GkdShadowView_shadowColor,getResources().getColor(R.color.shadow_color));
        shadowRadius = array.getDimension(R.styleable.GkdShadowView_shadowRadius, DensityUtil.dip2px(context, 10f));

        leftShadow = array.getBoolean(R.styleable.GkdShadowView_leftShadow, true);
        topShadow = array.getBoolean(R.styleable.GkdShadowView_topShadow, true);
        rightShadow = array.getBoolean(R.styleable.GkdShadowView_rightShadow, true);
        bottomShadow = array.getBoolean(R.styleable.GkdShadowView_bottomShadow, true);

        cornerRadius = array.getDimension(R.styleable.GkdShadowView_connerRadius, DensityUtil.dip2px(context, 0f));

        paint.setColor(shadowColor);
        // The blur radius is 60% of shadowRadius, with zero x and y offset, so the shadow spreads
        // evenly around the shape.
        paint.setShadowLayer(shadowRadius * 0.6f, 0, 0, shadowColor);

        offset = DensityUtil.dip2px(context, 1f);
        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each enabled side is inset by shadowRadius plus a 1dp offset, while a disabled side runs
        // to the view edge and its shadow is clipped there. Example at density 2 with the default
        // 10dp radius: the inset is 20 + 2 = 22px, so a 200px-wide view draws from 22 to 178.
        float left = leftShadow  ? shadowRadius + offset : 0;       // 偏移1dp
        float top = topShadow ? shadowRadius + offset : 0;
        float right = rightShadow ? getWidth() - shadowRadius - offset: getWidth();
        float bottom = bottomShadow ? getHeight() - shadowRadius - offset :getHeight();

        // 绘制大致区域
        canvas.drawRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, paint);
    }

}
