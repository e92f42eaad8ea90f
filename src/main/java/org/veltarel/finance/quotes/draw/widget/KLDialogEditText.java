/*
 * A plain AppCompatEditText subclass with only the XML inflation constructor, so it cannot be
 * built from code with just a context.
 */
package org.veltarel.finance.quotes.draw.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 画线设置弹窗里的输入框
 */
public class KLDialogEditText extends AppCompatEditText {

    public KLDialogEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
