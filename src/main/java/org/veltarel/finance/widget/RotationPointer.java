/*
 * Draws a filled triangular pointer and rotates it about the midpoint of the view's bottom edge by
 * the angle field. animateToAngle and animateAngle drive angle with an ObjectAnimator that calls
 * setAngle on every frame through the "angle" property. setAngle invalidates, so onDraw repaints
 * at the new rotation. The size fields come from onSizeChanged and are read in onDraw.
 */
package org.veltarel.finance.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import cn.feng.skin.manager.d.b_2;
import org.veltarel.finance.util.DensityUtil;
import org.veltarel.finance.quotes.R;

public class RotationPointer extends View {
    private Context appContext;
    private Paint pointerPaint;
    private float angle;
    /**
     * Duration in milliseconds of each rotation animation.
     */
    private long animDuration = 250;
    //角度发生改变
    ObjectAnimator rotateAnimator = null;

    //指针宽度的一半
    private int pointerHalfWidth;
    private Path pointerPath;
    private int viewWidth, viewHeight;

    public RotationPointer(Context context) {
        super(context);
        appContext = context.getApplicationContext();
        init();
    }

    public RotationPointer(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context.getApplicationContext();
        init();
    }

    public RotationPointer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        appContext = context.getApplicationContext();
        init();
    }

    private void init() {
        // 29dp is converted to pixels, then halved with integer division, e.g. 58 px at density 2
        // gives 29; an odd pixel width loses one pixel.
        pointerHalfWidth = DensityUtil.dip2px(appContext, 29) / 2;
        initPaint();
    }

    private void initPaint() {
        pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointerPaint.setColor(b_2.b().a(R.color.sk_analyse_pointer_bg));
        pointerPath = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //按 angle 旋转画布坐标，形成指针的旋转效果，旋转中心为底边中点
        canvas.rotate(angle, viewWidth / 2, viewHeight);

        // The path is rebuilt every frame from the current size: base corners on the bottom edge
        // and tip at top centre, so at angle 0 it points straight up and positive angles turn it
        // clockwise.
        pointerPath.reset();

        //路径三个点
        pointerPath.moveTo(viewWidth / 2 - pointerHalfWidth, viewHeight);
        pointerPath.lineTo(viewWidth / 2, 0);
        pointerPath.lineTo(viewWidth / 2 + pointerHalfWidth, viewHeight);

        // 填充颜色
        canvas.drawPath(pointerPath, pointerPaint);


    }

    /**
     * Cancels any running rotation first so two animators never write angle at once, then moves
     * linearly from start to target over animDuration.
     */
    public void animateAngle(float start, float target) {

        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        // The property name must stay "angle" to match setAngle, which ObjectAnimator finds by
        // reflection.
        rotateAnimator = ObjectAnimator.ofFloat(this, "angle", start, target);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setDuration(animDuration).start();

    }

    public void setAngle(float angle) {
        this.angle = angle;
        invalidate();
    }

    /**
     * Starts from the current angle, so a new target set mid-animation continues from wherever the
     * pointer is. Only exactly -90 and 90 are pulled in to -87 and 87; every other value passes
     * unchanged.
     */
    public void animateToAngle(float target) {
        if (target == -90f) {
            target = -87f;
        }
        if (target == 90f) {
            target = 87f;
        }
        animateAngle(angle, target);
    }
}
