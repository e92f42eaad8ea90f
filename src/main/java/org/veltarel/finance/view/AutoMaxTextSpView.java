/*
 * A TextView that shrinks its text size to fit a width supplied through setMax. On each setText
 * with a non-zero max and non-null text, it measures the text with a fresh Paint at maxSize. It
 * then lowers the size one pixel at a time until the text fits within max minus the horizontal
 * padding, or minSize is reached, and applies that size in pixels before TextView stores the text.
 * setMax must therefore come before setText for any fitting to happen.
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
 * function: 重写TextView,实现自动缩放
 */
public class AutoMaxTextSpView extends TextView {
    private Typeface customTypeface;
    /**
     * Target width in pixels, padding included. The default 0 turns fitting off.
     */
    private int max;
    /**
     * Both bounds are in pixels and are used directly as Paint text sizes.
     */
    private int maxSize;
    private int minSize;
    CharSequence text;
    private boolean needsResize;

    public int getMAX_SIZE() {
        return this.maxSize;
    }

    /**
     * Changing a bound does not refit the current text. The new value applies from the next
     * setText.
     */
    public void setMAX_SIZE(int paramInt) {
        this.maxSize = paramInt;
    }

    public int getMIN_SIZE() {
        return this.minSize;
    }

    public void setMIN_SIZE(int paramInt) {
        this.minSize = paramInt;
    }

    public AutoMaxTextSpView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        TypedArray ta = paramContext.obtainStyledAttributes(paramAttributeSet, R.styleable.CustomView);
        float mMaxSize = ta.getFloat(R.styleable.CustomView_tr_maxSize, 16.00F);
        float mMinSize = ta.getFloat(R.styleable.CustomView_tr_minSize, 6.0F);
        // Attribute sizes are read in sp (defaults 16 and 6) and converted to pixels. The
        // single-argument constructor uses the same defaults.
        this.maxSize = ((int) DensityUtil.sp2px(mMaxSize));
        this.minSize = ((int) DensityUtil.sp2px(mMinSize));
        ta.recycle();
    }

    public void setCustomTypeFace(Typeface paramTypeface) {
        this.customTypeface = paramTypeface;
    }

    public AutoMaxTextSpView(Context paramContext) {
        super(paramContext);
        this.maxSize = ((int) DensityUtil.sp2px(16.0F));
        this.minSize = ((int) DensityUtil.sp2px(6.0F));
    }

    private void fitText(String paramString, int paramInt) {
        // A zero or negative width skips fitting and leaves the current text size untouched.
        if (paramInt <= 0) {
            return;
        }

        // The new Paint carries only the custom typeface, so measurements use customTypeface when
        // it is set and the default typeface otherwise.
        Paint localPaint = new Paint();
        if (this.customTypeface != null) {
            localPaint.setTypeface(this.customTypeface);
        }

        localPaint.setTextSize(this.maxSize);
        // Example: max 200 with 10px padding on each side gives i = 180. Text measuring 220 at j =
        // 42 then steps down to 41, 40 and so on until its width plus 2 is at most 180, or j
        // reaches minSize.
        int i = paramInt - getPaddingLeft() - getPaddingRight();
        float f = localPaint.measureText(paramString);
        int j = this.maxSize;
        // The first measurement has no margin, so text that already fits at maxSize keeps maxSize.
        while (f > i) {
            if (j <= this.minSize) {// 倘若当前字号逾离最小文本字号, 则中断
                // The clamp also covers a maxSize below minSize: overflowing text then gets
                // minSize.
                j = this.minSize;
                break;
            }
            j -= 1;
            localPaint.setTextSize(j);
            f = localPaint.measureText(paramString) + 2.0F;// 宽度多加2px余量
        }
        this.needsResize = false;
        // j is applied as raw pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, j);
    }

    @Override
    public void setText(CharSequence paramCharSequence, BufferType paramBufferType) {
        // Fitting runs before super.setText, so the new size is already set when TextView takes
        // the new text.
        this.needsResize = true;
        this.text = paramCharSequence;
        // Null text skips fitting but is still handed to TextView.
        if ((this.max != 0) && (paramCharSequence != null)) {
            fitText(paramCharSequence.toString(), this.max);
        }
        super.setText(paramCharSequence, paramBufferType);
    }

    public void setMax(int paramInt) {
        this.max = paramInt;
    }

    public int getMax() {
        return this.max;
    }

    @Override
    protected void onDraw(Canvas paramCanvas) {
        // Fitting happens only in setText, never at draw time.
        super.onDraw(paramCanvas);
    }
}
