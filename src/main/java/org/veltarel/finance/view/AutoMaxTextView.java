/*
 * Works like the sp-based width-fitting view, except that tr_maxSize and tr_minSize are converted
 * through DensityUtil.dip2px with the view's Context. When setMax has set a non-zero width and the
 * text is non-null, setText measures the text with a fresh Paint starting at maxSize. It lowers
 * the size one pixel at a time until the text fits within the width minus padding or reaches
 * minSize, then applies that size in pixels.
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

public class AutoMaxTextView extends TextView {
    private Typeface customTypeface;
    /**
     * Target width in pixels, padding included. The default 0 turns fitting off.
     */
    private int max;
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

    public AutoMaxTextView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        TypedArray ta = paramContext.obtainStyledAttributes(paramAttributeSet, R.styleable.CustomView);
        float mMaxSize = ta.getFloat(R.styleable.CustomView_tr_maxSize, 16.00F);
        float mMinSize = ta.getFloat(R.styleable.CustomView_tr_minSize, 6.0F);
        // Defaults are 16 and 6 dp. The single-argument constructor uses the same defaults.
        this.maxSize = DensityUtil.dip2px(paramContext, mMaxSize);
        this.minSize = DensityUtil.dip2px(paramContext, mMinSize);
        ta.recycle();
    }

    public void setCustomTypeFace(Typeface paramTypeface) {
        this.customTypeface = paramTypeface;
    }

    public AutoMaxTextView(Context paramContext) {
        super(paramContext);
        this.maxSize = DensityUtil.dip2px(paramContext, 16.00F);
        this.minSize = DensityUtil.dip2px(paramContext, 6.0F);
    }

    private void fitText(String paramString, int paramInt) {
        // A zero or negative width returns at once and leaves the current text size as it was.
        if (paramInt <= 0)
            return;
        // The fresh Paint picks up only the custom typeface, not the view's own paint settings.
        Paint localPaint = new Paint();
        if (this.customTypeface != null) {
            localPaint.setTypeface(this.customTypeface);
        }
        localPaint.setTextSize(this.maxSize);
        // Example: max 150 with padding 5 and 5 gives i = 140. If the text measures 160 at
        // maxSize, j drops by one per pass until the measured width plus 2 is at most 140.
        int i = paramInt - getPaddingLeft() - getPaddingRight();
        float f = localPaint.measureText(paramString);
        int j = this.maxSize;
        while (f > i) {
            // Once j reaches minSize it is clamped there, even if the text still overflows. A
            // maxSize below minSize therefore also ends at minSize.
            if (j <= this.minSize) {
                j = this.minSize;
                break;
            }
            j -= 1;
            localPaint.setTextSize(j);
            // The 2px margin is added only after the first step, so text that fits at maxSize is
            // never shrunk.
            f = localPaint.measureText(paramString) + 2.0F;
        }
        this.needsResize = false;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, j);
    }

    @Override
    public void setText(CharSequence paramCharSequence, BufferType paramBufferType) {
        // Fitting runs before super.setText, so TextView receives the text at its fitted size.
        // Null text skips fitting.
        this.needsResize = true;
        this.text = paramCharSequence;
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
        // Draws as TextView does. No size work happens here.
        super.onDraw(paramCanvas);
    }
}
