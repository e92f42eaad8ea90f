/*
 * A TextView that scales its text down in proportion to how far it overflows its width. The text
 * size in effect at the first draw is remembered as the original. After each setText, the next
 * draw resets to that size and computes the ratio of available width to measured text width; below
 * 1, it multiplies the original size by that ratio, never going below minSize. The minimum comes
 * from as_minSize, converted as dp or, when as_zoom is true, as sp. as_font_name optionally loads
 * a typeface from assets.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.welnolin.middleware.R;

import org.ellalix.log.Logger;
import org.ellalix.utils.DensityUtil;

public class AutomaticScalingTextView extends TextView {

    private Typeface customTypeface;
    /**
     * Stays 0 until the first onDraw records getTextSize, then never changes. A later outside
     * setTextSize therefore does not become the new base.
     */
    private float originalTextSize;
    /**
     * Minimum in pixels. It stays 0 with the single-argument constructor, so the scaled size then
     * has no floor.
     */
    private int minSize;
    protected boolean needsResize;

    public AutomaticScalingTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
                R.styleable.AutomaticScaling);

        String customFont = typedArray
                .getString(R.styleable.AutomaticScaling_as_font_name);
        // The attribute is an asset path passed to Typeface.createFromAsset, and the result is
        // applied to this view right away.
        if (!TextUtils.isEmpty(customFont)){
            this.customTypeface = Typeface.createFromAsset(getContext()
                    .getAssets(), customFont);
            setTypeface(customTypeface);
        }

        float min = typedArray.getFloat(R.styleable.AutomaticScaling_as_minSize, 4f);
        boolean zoom = typedArray.getBoolean(R.styleable.AutomaticScaling_as_zoom, false);

        // With as_zoom false the minimum (default 4) is converted as dp; with as_zoom true it is
        // converted as sp.
        if (!zoom){
            minSize = DensityUtil.dip2px(context, min);
        }else{
            minSize = (int) DensityUtil.sp2px(min);
        }

        typedArray.recycle();

    }

    public AutomaticScalingTextView(Context context) {
        super(context);
    }

    public void setCustomTypeFace(Typeface typeface){
        this.customTypeface=typeface;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        needsResize = true;
        super.setText(text, type);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Recording the size here rather than in the constructor picks up any size set by
        // attributes or code before the first draw.
        if (originalTextSize == 0f) {
            this.originalTextSize = getTextSize();
        }
        if (needsResize)
            fitText(getText().toString(), getWidth());

        super.onDraw(canvas);
    }


    private void fitText(String text, int maxWidth) {
        if (maxWidth <= 0) return;

        // Cleared only once a positive width is known. With width 0 the flag stays set and the
        // next draw tries again.
        needsResize = false;

        Logger.log("TestSize","===="+originalTextSize);
        // 恢复原始大小
        setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);

        // The text is measured with the view's own paint right after the reset, so the ratio is
        // relative to the original size.
        int availableWidth = maxWidth - getPaddingLeft() - getPaddingRight();
        float mw = (float) availableWidth / getPaint().measureText(text);

        // Example: 300px available and text measuring 400px at an original 40px give mw = 0.75, so
        // the size becomes 30px, or minSize if that is larger. A ratio of 1 or more keeps the
        // original size, so shorter text grows back. Empty text measures 0, which makes the ratio
        // infinite and also keeps the original size.
        if (mw < 1) {
            // 按缩放比计算字号
            float mh = originalTextSize * mw;
            setTextSize(TypedValue.COMPLEX_UNIT_PX, (mh < minSize) ? minSize : mh);
        }


    }

}
