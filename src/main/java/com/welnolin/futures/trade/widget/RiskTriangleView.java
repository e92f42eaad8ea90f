/*
 * Draws a filled right triangle in the risk-notice colour, 8 dp on each leg, with the right angle
 * at the bottom-right corner. Its size comes from fixed dp values, not from the measured size of
 * the view.
 */
package com.welnolin.futures.trade.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.welnolin.futures.R;

import org.veltarel.finance.util.CommonUtils;

/**
 * 风险提示中的直角三角形
 */
public class RiskTriangleView extends View {

    private int width = 0;
    private int height = 0;
    private Paint paint;
    private Path path;
    private RectF bounds;

    public RiskTriangleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.pop_window_risk_bg));
        paint.setStyle(Paint.Style.FILL);

        path = new Path();
        bounds = new RectF();

        width = CommonUtils.dpToPx(context, 8.0F);
        height = CommonUtils.dpToPx(context, 8.0F);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The same Path is reused on every draw, so it is cleared first; otherwise segments would
        // pile up across redraws.
        path.reset();
        path.moveTo(0f, height);//起点
        path.lineTo(width, height);
        path.lineTo(width, 0);//画完两个直角边
        canvas.drawPath(path, paint);//合并为第三条边
    }
}
