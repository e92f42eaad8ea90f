/*
 * Single-line EditText whose soft keyboard action is search; the one-argument constructor chains
 * to the two-argument one, which applies the platform editTextStyle default and then these
 * settings.
 */
package org.veltarel.finance.weights;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 搜索输入框, 软键盘的回车键显示为搜索
 */
public class SearchEditText extends AppCompatEditText {

    public SearchEditText(Context context) {
        this(context, null);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        setSingleLine(true);
        setImeOptions(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
    }
}
