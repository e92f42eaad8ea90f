/*
 * A text view that applies a font file from the app's assets each time it is built and turns off
 * extra font padding.
 */
package org.veltarel.finance.quotes.draw.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class KLFontTextView extends AppCompatTextView {

    public KLFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "welnolin_kline.ttf"));
        setIncludeFontPadding(false);
    }
}
