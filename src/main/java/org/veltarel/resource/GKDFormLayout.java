/*
 * Lays out one horizontal, vertically centred form row and gives access to its right-hand text. If
 * the layout holds no view with the expected id, that text view is created on first use.
 */
package org.veltarel.resource;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.common.R;

/**
 * 表单的一行: 左边标题(tv_gkd_form_head_main_text), 右边说明(tv_gkd_form_end_sub_text)或开关(sw_gkd_form_end)
 * 子控件写在布局里; 没有右边说明时 setEndSubText 会加一个
 */
public class GKDFormLayout extends LinearLayout {

    public GKDFormLayout(Context context) {
        this(context, null);
    }

    public GKDFormLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setEndSubText(CharSequence text) {
        getEndSubTextView().setText(text);
    }

    public void setEndSubTextColor(int color) {
        getEndSubTextView().setTextColor(color);
    }

    private TextView getEndSubTextView() {
        // findViewById also searches nested children, and a created view gets the same id, so
        // later calls reuse it instead of adding another.
        TextView textView = findViewById(R.id.tv_gkd_form_end_sub_text);
        if (textView == null) {
            textView = new TextView(getContext());
            textView.setId(R.id.tv_gkd_form_end_sub_text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // 8dp in pixels: with density 2.0 the padding is 16px on each side.
            int padding = (int) (8 * getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (getChildCount() == 0) {
                // Without a head text the end text still sits on the right.
                params.weight = 1;
                textView.setGravity(Gravity.END);
            }
            // Appended last, so in a row that already has a head text it lands to the right of it.
            addView(textView, params);
        }
        return textView;
    }
}
