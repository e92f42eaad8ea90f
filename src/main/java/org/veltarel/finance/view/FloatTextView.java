/*
 * Displays a number that animates from its previous value to a new one. showValue sets the final
 * text at once, then ValueAnimation redraws the text over 200 ms with values interpolated between
 * startValue and targetValue. An update that arrives while an animation runs is kept in
 * pendingValue and played by applyPending when that animation ends. When refitting is enabled, the
 * text size shrinks from maxSize toward minSize until the formatted value fits the given or
 * current width.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.NumberUtils;

/**
 * 用来显示行情动态数据的view
 */

public class FloatTextView extends TextView {

    private double startValue;
    private double currentValue = 0;
    private double targetValue;
    /**
     * Zero means no pending value, so a pending update to exactly 0 is not kept.
     */
    private double pendingValue;

    private boolean needRefit;
    private boolean animating;
    long lastUpdateTime;

    private int maxSize;
    private int minSize;

    private Animation animation;
    private int decimalDigits = 0;

    private int availableWidth;

    public FloatTextView(Context context) {
        super(context);
        Typeface tf = Typeface.createFromAsset(context.getAssets(),
                "DINPRO_MEDIUM.ttf");
        setTypeface(tf);
        animation = new ValueAnimation();
    }

    public FloatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The font and the value animation are set up in both constructors.
        Typeface tf = Typeface.createFromAsset(context.getAssets(),
                "DINPRO_MEDIUM.ttf");
        setTypeface(tf);
        animation = new ValueAnimation();
    }

    /**
     * 设置新值并开始动画
     *
     * @param value         新值
     * @param fix           为true时首次起始值取新值的0.999倍
     * @param digits        数据精度，-1 时按新值的小数位数
     * @param withAnimation 是否播放动画
     */
    public void showValue(String value, boolean fix, int digits, boolean withAnimation) {
        double target = NumberUtils.toDouble(value);

        // With digits -1 the precision comes from the string: "12.345" has its point at index 2,
        // giving 6-2-1 = 3 digits; a value with no point or a leading point gets 0.
        if (digits == -1) {
            int vd = value.indexOf(".");
            if (vd > 0)
                digits = value.length() - value.indexOf(".") - 1;
            else
                digits = 0;
        }

        decimalDigits = digits;

        // Only while startValue is still 0: with fix, a target of 100 starts the animation from
        // 99.9 instead of 100.
        if (startValue == 0)
            startValue = fix ? target * 0.999f : target;

        // An update within 500 ms of the last one waits in pendingValue, and a newer one replaces
        // it; after 500 ms the running flag is treated as stale and the value is shown directly
        // without animation.
        if (animating) {
            if ((System.currentTimeMillis() - lastUpdateTime) > 500) {
                animating = false;
                refitText(needRefit,
                        CommonUtils.formatDouble(target, decimalDigits, false),
                        availableWidth == 0 ? this.getWidth() : availableWidth);
                setText(CommonUtils.formatDouble(target, decimalDigits, false));
                pendingValue = 0;
            } else {
                pendingValue = target;
            }
        } else {
            targetValue = target;
            lastUpdateTime = System.currentTimeMillis();
            refitText(needRefit,
                    CommonUtils.formatDouble(target, decimalDigits, false),
                    availableWidth == 0 ? this.getWidth() : availableWidth);
            setText(CommonUtils.formatDouble(target, decimalDigits, false));
            animating = true;

            // Without animation the animating flag stays set, so later calls go through the 500 ms
            // branch above.
            if (withAnimation) {
                startAnimation(animation);
            }
        }
    }

    public void applyPending() {
        if (pendingValue != 0) {
            targetValue = pendingValue;
            pendingValue = 0;
            lastUpdateTime = System.currentTimeMillis();
            animating = true;
            startAnimation(animation);
        }
    }

    private void refitText(boolean needRefit, String value, int availableWidth) {
        if (needRefit)
            shrinkToFit(value, availableWidth);
    }

    /**
     * Width is measured with one extra "Q" as a margin (plus 2 px after the first step). The size
     * drops 1 px at a time and is clamped to minSize once it falls below it; sizes are applied in
     * pixels.
     */
    private void shrinkToFit(String value, int availableWidth) {
        if (availableWidth > 0) {
            Paint testPaint = new Paint();
            testPaint.setTypeface(getTypeface());
            testPaint.setTextSize(maxSize);
            float realTextWidth = testPaint.measureText(value) + testPaint.measureText("Q");
            float textSize = maxSize;
            while (realTextWidth > availableWidth) {
                // 低于最小字号不再缩小
                if (textSize < minSize) {
                    textSize = minSize;
                    break;
                }
                textSize -= 1;
                testPaint.setTextSize(textSize);
                realTextWidth = testPaint.measureText(value) + testPaint.measureText("Q") + 2;
            }

            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    public int getMAX_SIZE() {
        return maxSize;
    }

    public void setMAX_SIZE(int max) {
        this.maxSize = max;
    }

    public int getMIN_SIZE() {
        return minSize;
    }

    public void setMIN_SIZE(int min) {
        this.minSize = min;
    }

    public void setIsNeedRefit(boolean need) {
        this.needRefit = need;
    }

    public void setAvaiableWidth(int width) {
        this.availableWidth = width;
    }

    public class ValueAnimation extends Animation {
        public ValueAnimation() {
            setDuration(200);
            setInterpolator(new AccelerateDecelerateInterpolator());
        }

        @Override
        public void initialize(int width, int height, int parentWidth,
                               int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Linear blend on the interpolated time: going from 99.9 to 100, time 0.5 gives 99.95.
            currentValue = startValue
                    + (targetValue - startValue) * interpolatedTime;
            // At the end the target becomes the next start, and any pending value is chained into
            // a new animation.
            if (interpolatedTime == 1f && animating) {
                startValue = targetValue;
                animating = false;
                applyPending();
            }
            refitText(needRefit,
                    CommonUtils.formatDouble(currentValue, decimalDigits, false),
                    availableWidth == 0 ? FloatTextView.this.getWidth() : availableWidth);
            setText(CommonUtils.formatDouble(currentValue, decimalDigits, false));
        }
    }
}
