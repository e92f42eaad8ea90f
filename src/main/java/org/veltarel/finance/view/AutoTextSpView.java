/*
 * A TextView that fits its text to its own laid-out width when it draws. setText only marks the
 * view as needing a resize. The next onDraw, if auto sizing is on, measures the current text with
 * a fresh Paint at maxSize, lowers the size by one pixel until it fits the width minus padding or
 * reaches minSize, and applies the result in pixels. It then notifies an optional
 * OnChangeSizedListener. The tr_supportAutoSize attribute can turn fitting off, and the size
 * bounds come from tr_maxSize and tr_minSize in sp.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.welnolin.middleware.R;

import org.ellalix.utils.DensityUtil;

/**
 * 自适应文字大小的TextView
 */
public class AutoTextSpView extends TextView {

    /**
     * Defaults to true. The single-argument constructor keeps it true and uses the default sizes.
     */
    private boolean autoSizeEnabled = true;
    /**
     * Set by every setText and cleared after a fit. While it stays true, each draw with auto
     * sizing on refits.
     */
    protected boolean needsResize;
    private int maxSize;
    private int minSize;
    private Typeface customTypeface;
    private OnChangeSizedListener sizeListener;


    public int getMAX_SIZE() {
        return maxSize;
    }

    /**
     * Changing a bound does not refit existing text until the next setText triggers a fit on draw.
     */
    public void setMAX_SIZE(int mAX_SIZE) {
        maxSize = mAX_SIZE;
    }

    public int getMIN_SIZE() {
        return minSize;
    }

    public void setMIN_SIZE(int mIN_SIZE) {
        minSize = mIN_SIZE;
    }

    public AutoTextSpView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        TypedArray typedArray = paramContext.obtainStyledAttributes(paramAttributeSet, R.styleable.CustomView);
        float mMaxSize = typedArray.getFloat(R.styleable.CustomView_tr_maxSize, 16.0F);
        float mMinSize = typedArray.getFloat(R.styleable.CustomView_tr_minSize, 6.0F);
        autoSizeEnabled = typedArray.getBoolean(R.styleable.CustomView_tr_supportAutoSize, true);

        this.maxSize = (int) DensityUtil.sp2px(mMaxSize);
        this.minSize = (int) DensityUtil.sp2px(mMinSize);
        typedArray.recycle();
    }

    public AutoTextSpView(Context paramContext) {
        super(paramContext);
        this.maxSize = (int) DensityUtil.sp2px(16.0F);
        this.minSize = (int) DensityUtil.sp2px(6.0F);
    }

    //自定义tf
    public void setCustomTypeFace(Typeface typeface) {
        this.customTypeface = typeface;
    }

    public void setOnChangeSizedListener(OnChangeSizedListener sizeListener) {
        this.sizeListener = sizeListener;
    }

    private void fitText(String text, int textViewWidth) {
        // A width of 0, as before layout, returns without clearing needsResize, so a later draw
        // retries.
        if (textViewWidth <= 0) return;

        Paint textPaint = new Paint();
        if (this.customTypeface != null) {
            textPaint.setTypeface(this.customTypeface);
        }

        textPaint.setTextSize(maxSize);

        // Example: width 300 with padding 12 on each side gives 276. Text measuring 290 at maxSize
        // 40 is lowered to 39, 38 and so on until its width plus 2 is at most 276.
        int availableWidth = textViewWidth - getPaddingLeft() - getPaddingRight();

        float textWidth = 3f + textPaint.measureText(text);//宽度多加3px余量

        float optimalTextSize = maxSize;
        while (textWidth > availableWidth) {
            // The clamp also catches a maxSize below minSize: overflowing text then ends at
            // minSize.
            if (optimalTextSize <= minSize) {

                optimalTextSize = minSize;
                break;

            }
            optimalTextSize -= 1f;
            textPaint.setTextSize(optimalTextSize);

            textWidth = 2f + textPaint.measureText(text);//宽度多加2px余量

        }

        // Cleared before setTextSize, which can make TextView redraw. The next onDraw then skips
        // fitting instead of repeating it.
        needsResize = false;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, optimalTextSize);

        if (sizeListener != null) {
            // Called after every completed fit, including one that leaves the size at maxSize.
            sizeListener.onTextSizeChanged();
        }
    }

    @Override
    public void setText(CharSequence text, BufferType bufferType) {
        // Only flags the view. The size is computed at the next onDraw, once getWidth is known.
        needsResize = true;
        super.setText(text, bufferType);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 检测是否需要重新计算大小
        if (needsResize && autoSizeEnabled) {
            fitText(getText().toString(), getWidth());
        }
        super.onDraw(canvas);
    }

    // 测试实际宽度
    public float getRealWidth() {
        // Uses the view's own paint at its current size and typeface, and ignores padding, so it
        // reports the width the text actually draws at.
        Paint paint = this.getPaint();
        return paint.measureText(getText().toString());

    }

    /**
     * Lets a caller react after the view has applied a fitted size.
     */
    public interface OnChangeSizedListener {
        void onTextSizeChanged();
    }
}
