/*
 * Draws a ring chart of three shares going clockwise from 12 o'clock: gray, then green, then red,
 * each spanning its ratio times 360 degrees. setRatios stores new ratios and invalidates. onDraw
 * paints full pie wedges, covers the centre with a card-coloured disc to leave a ring, then paints
 * card-coloured separator bars at 12 o'clock and at the gray/green and green/red boundaries.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.feng.skin.manager.d.b_2;
import org.ellalix.utils.DensityUtil;
import org.veltarel.finance.quotes.R;

public class TradeDistributeCircleView extends View {

    /**
     * The defaults sum to 1. setRatios does not normalize, so a sum below 1 leaves part of the
     * ring unpainted and a sum above 1 makes wedges overlap.
     */
    private float redRatio = 0.5f;
    private float grayRatio = 0.3f;
    private float greenRatio = 0.2f;
    private int redColor;
    private int greenColor;
    private int currentBgColor;
    private int cardColor;
    private Paint paint;
    private float radius;
    private RectF bounds;

    public TradeDistributeCircleView(Context context) {
        super(context);
        initView();
    }

    public TradeDistributeCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TradeDistributeCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        redColor = ContextCompat.getColor(getContext(), R.color.public_red_color);
        greenColor = ContextCompat.getColor(getContext(), R.color.public_green_color);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);

        // Radius of the centre disc: 39dp in pixels, halved, e.g. 78 px at density 2 gives 39 px.
        // The visible ring is whatever lies between this disc and the view's edge.
        radius = DensityUtil.dip2px(getContext(), 39f) / 2f;

    }

    public void setRatios(float redRatio, float grayRatio, float greenRatio) {
        this.redRatio = redRatio;
        this.grayRatio = grayRatio;
        this.greenRatio = greenRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bounds are taken from the size at the first draw and reused on every later draw.
        if (bounds == null) {
            bounds = new RectF(0, 0, getWidth(), getHeight());
        }

        if (b_2.b().a()) {
            currentBgColor = Color.parseColor("#AAAFB5");
        } else {
            currentBgColor = Color.parseColor("#BBC0C7");
        }
        cardColor = b_2.b().a(R.color.sk_card_color);
        //先画底色
        float grayAngle = grayRatio * 360f;

        // A zero or negative ratio skips its wedge, but the next wedge's start still adds its
        // angle.
        if (grayAngle > 0) {
            paint.setColor(currentBgColor);
            canvas.drawArc(bounds, -90, grayAngle, true, paint);
        }

        // With the defaults, gray 0.3 spans 108 degrees from -90; green 0.2 spans 72 degrees
        // starting at 18; red 0.5 spans 180 degrees starting at 90.
        float greenAngle = greenRatio * 360f;
        float greenStart = -90f + grayAngle;
        if (greenAngle > 0) {
            paint.setColor(greenColor);
            canvas.drawArc(bounds, greenStart, greenAngle, true, paint);
        }

        //再画红色部分
        float redAngle = redRatio * 360f;
        float redStart = greenStart + greenAngle;

        if (redAngle > 0) {
            paint.setColor(redColor);
            canvas.drawArc(bounds, redStart, redAngle, true, paint);
        }

        //再把中间的圆圈画出
        paint.setColor(cardColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);

        float lineWidth = DensityUtil.dip2px(getContext(), 0.7f);
        paint.setColor(cardColor);
        paint.setStrokeWidth(lineWidth);
        // A bar 2 x lineWidth wide, running from the centre to the top edge, marks the 12 o'clock
        // start of the gray wedge over the ring.
        canvas.drawRect(getWidth() / 2f - lineWidth, 0, getWidth() / 2f + lineWidth, getHeight() / 2f, paint);

        // Rotations in drawTick add up and are never restored, so the first tick lands at
        // grayAngle and the second at grayAngle plus greenAngle. With the defaults these are 108
        // and 180 degrees clockwise from the top, the two later boundaries.
        drawTick(canvas, grayAngle, lineWidth);
        drawTick(canvas, greenAngle, lineWidth);
    }

    /**
     * Rotates the canvas about the centre by rotateAngle on top of any earlier rotation, then
     * draws the same vertical bar as the 12 o'clock one.
     */
    private void drawTick(Canvas canvas, float rotateAngle, float lineWidth) {

        paint.setColor(cardColor);

        paint.setStrokeWidth(lineWidth);
        canvas.rotate(rotateAngle, getWidth() / 2f, getHeight() / 2f);
        canvas.drawRect(getWidth() / 2f - lineWidth, 0, getWidth() / 2f + lineWidth, getHeight() / 2f, paint);
    }

}
