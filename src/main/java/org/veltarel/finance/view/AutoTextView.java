/*
 * TextView that reports how wide a string would draw with its current paint, so a caller can size
 * the view to fit its text plus padding.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 宽度随文字自适应的 TextView: 调用方用 measureTextWidth 量出文字宽度, 再加上 padding 设置宽度
 */
public class AutoTextView extends TextView {

    public AutoTextView(Context context) {
        super(context);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 按当前字号和字体量出文字宽度(px), 不含 padding; 空串为0
     */
    public float measureTextWidth(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        // Uses the view's own paint, so the result follows any text size or typeface already set
        // on this view.
        return getPaint().measureText(text);
    }
}
