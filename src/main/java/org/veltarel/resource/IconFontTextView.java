/*
 * TextView that takes its typeface from a fixed set of font files in the app assets, chosen by an
 * integer. The constructor reads that integer from the font_name XML attribute and passes it to
 * setTypeFace. Callers can also call setTypeFace later to switch fonts at runtime.
 */
package org.veltarel.resource;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.example.common.R;

/**
 * Title: IconFontTextView 切换字体类型
 *
 */

public class IconFontTextView extends AppCompatTextView {

    public IconFontTextView(Context context) {
        this(context, null);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.IconFontTextView);
        // The value is read as an int, so font_name must be declared as an integer or enum
        // attribute; when it is absent, the default 0 selects the fallback font.
        int font_type = array.getInt(R.styleable.IconFontTextView_font_name, 0);
        // This runs after super, so the asset font replaces any typeface set by XML style
        // attributes.
        setTypeFace(font_type);
        array.recycle();
    }

    /**
     * Maps 1 to 9 to fixed asset fonts. Any other value, including 0 and negatives, falls back to
     * welnolin_kline.ttf. Each call loads the typeface from assets again, and the asset file must
     * exist or createFromAsset throws.
     */
    public void setTypeFace(int font_type) {
        if (font_type == 1) {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "welnolin_dynamic.ttf"));
        } else if (font_type == 2) {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "welnolin_deal.ttf"));
        } else if (font_type == 3) {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "welnolin_overall.ttf"));
        } else if (font_type == 4) {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "welnolin_tittle.ttf"));
        } else if (font_type == 5) {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "welnolin_jiaoyi.ttf"));
        } else if (font_type == 6) {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "welnolin_home_news.ttf"));
        } else if (font_type == 7) {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "koudai_normal.ttf"));
        } else if (font_type == 8) {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "welnolin_mine.ttf"));
        } else if (font_type == 9) {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "welnolin_login.ttf"));
        } else {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "welnolin_kline.ttf"));
        }
    }
}
