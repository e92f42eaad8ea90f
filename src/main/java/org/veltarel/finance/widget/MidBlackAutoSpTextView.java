/*
 * A text view that uses one bundled asset font as both its standard typeface and AutoTextSpView's
 * custom typeface, with font padding removed. It can only be created from XML.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import org.veltarel.finance.view.AutoTextSpView;

public class MidBlackAutoSpTextView extends AutoTextSpView{
    public MidBlackAutoSpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface face = Typeface.createFromAsset(context.getAssets(), "koudai_mid_black.ttf");
        setTypeface(face);
        setCustomTypeFace(Typeface.createFromAsset(context.getAssets(), "koudai_mid_black.ttf"));
        // Removing the extra top and bottom font padding makes the text sit tighter within its
        // bounds.
        setIncludeFontPadding(false);
    }

}
