/*
 * Draws a faint full circle with a brighter quarter arc that a ValueAnimator turns once per
 * second. Each animator update writes rotation and invalidates, so draw picks up the new angle. A
 * listener on the host view starts the animator on attach and cancels it on detach, and the
 * constructor also starts it at once if the host already has a window token. Each bounds change
 * recomputes a centered square, inset by the stroke width, that both shapes are drawn in.
 */
package org.veltarel.finance.trade.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A turning ring (a 90° arc over a faint full circle) shown while a payment is in progress. It
 * turns while the host view is attached to a window.
 */
public class RingDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private final float strokeWidth;
    private final ValueAnimator animator;
    private float rotation;
    private int ringColor = 0xFF00B377;
    private int alpha = 255;

    public RingDrawable(Context context, View host) {
        // The stroke is 3 dp, so density 2 gives 6 px.
        strokeWidth = 3 * context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        host.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                animator.start();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                animator.cancel();
            }
        });
        if (host.getWindowToken() != null) {
            animator.start();
        }
    }

    public void setRingColor(int color) {
        ringColor = color;
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The stroke straddles the path, so subtracting its full width keeps it inside the bounds:
        // a 100x80 box with a 6 px stroke gives a 74 px square, plus 3 px of stroke on each side,
        // which fills the 80 px exactly.
        float size = Math.min(bounds.width(), bounds.height()) - strokeWidth;
        float left = bounds.centerX() - size / 2;
        float top = bounds.centerY() - size / 2;
        ringBounds.set(left, top, left + size, top + size);
    }

    @Override
    public void draw(Canvas canvas) {
        paint.setColor(ringColor);
        // The track is drawn at one fifth of the current alpha, so 255 gives 51.
        paint.setAlpha(alpha / 5);
        canvas.drawOval(ringBounds, paint);
        paint.setAlpha(alpha);
        // Angle 0 is at three o'clock, so starting at rotation - 90 puts the arc at twelve o'clock
        // when rotation is 0.
        canvas.drawArc(ringBounds, rotation - 90, 90, false, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
