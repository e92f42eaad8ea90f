/*
 * Draws a pull-to-refresh ring: a gray, round-capped arc whose sweep is progress times 360
 * degrees, starting at the top. Loading fixes the sweep at three quarters and spins it by
 * advancing the start angle on each frame. Finishing draws a full circle, and reset empties the
 * ring and returns it to the top. Pairs such as start and startLoading, or stop and finishLoading,
 * make the same state change.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下拉刷新的圆形进度: 拖动时按进度画弧, 加载中转圈, 完成时画满
 */
public class CircularProgressView extends View {
    /* 每帧转动的角度 */
    private static final int ROTATE_STEP = 12;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private boolean isDrag;
    private boolean loading;
    private int startAngle = -90;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Two density-independent pixels, so the ring looks equally thick on every screen density.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.GRAY);
    }

    public void setIsDrag(boolean isDrag) {
        this.isDrag = isDrag;
    }

    /* 0~1 */
    public void setProgress(float progress) {
        // Clamped to 0..1 so the sweep stays within one turn; 0.5 draws a half circle.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public void startLoading() {
        loading = true;
        isDrag = false;
        // Fixed partial ring, so the spin is visible while loading.
        progress = 0.75f;
        invalidate();
    }

    public void start() {
        startLoading();
    }

    public void finishLoading() {
        loading = false;
        progress = 1f;
        invalidate();
    }

    public void stop() {
        finishLoading();
    }

    public void reset() {
        loading = false;
        isDrag = false;
        progress = 0f;
        // Puts the arc's start back at the top after loading has rotated it.
        startAngle = -90;
        invalidate();
    }

    public void setNormalState() {
        reset();
    }

    public void setPullingState() {
        setIsDrag(true);
    }

    public void setLoadingState() {
        startLoading();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets by one stroke width so the stroke is not clipped at the view edges.
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, startAngle, 360 * progress, false, paint);
        if (loading) {
            // Each frame drawn while loading moves the arc 12 degrees and schedules the next
            // frame, so the spin continues until loading is cleared. The modulo keeps the angle
            // below 360.
            startAngle = (startAngle + ROTATE_STEP) % 360;
            postInvalidateOnAnimation();
        }
    }
}
