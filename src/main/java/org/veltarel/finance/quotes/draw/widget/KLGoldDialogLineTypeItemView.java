/*
 * A horizontal row that inflates a layout holding a radio button and a text label, fills the label
 * from the kl_desc styled attribute, and sends any click on the row to a listener registered
 * through setOnCheckListener. Clicking does not change the radio button; its checked state changes
 * only when the owner calls setCheck.
 */
package org.veltarel.finance.quotes.draw.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.veltarel.finance.quotes.R;
import org.veltarel.resource.GkdRadioButton;

/**
 * function：K线黄金分割按钮item
 */
public class KLGoldDialogLineTypeItemView extends LinearLayout implements View.OnClickListener {

    private final String desc;
    private GkdRadioButton radioButton;

    public KLGoldDialogLineTypeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.KLGoldDialogLineTypeItemView);
        // desc is read here, before initView runs, because initView writes it into the label; the
        // attribute array is recycled at once since nothing else reads it.
        desc = array.getString(R.styleable.KLGoldDialogLineTypeItemView_kl_desc);
        array.recycle();
        setOrientation(LinearLayout.HORIZONTAL);
        initView(context);
    }

    private void initView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.q_item_kl_gold_line_type, this, true);
        radioButton = v.findViewById(R.id.rb_check);
        TextView descTv = v.findViewById(R.id.tv_desc);
        descTv.setText(desc);
        // The whole row, not the radio button alone, is the click target, so a tap anywhere on it
        // reaches onClick.
        setOnClickListener(this);
    }

    public void setCheck(boolean check) {
        radioButton.setChecked(check);
    }

    @Override
    public void onClick(View view) {
        if (onCheckListener != null) {
            // The listener receives null rather than this view, so one listener shared by several
            // rows cannot use its argument to tell which row was tapped.
            onCheckListener.onClick(null);
        }
    }

    /**
     * Stays null until setOnCheckListener is called; until then row clicks are ignored.
     */
    private OnClickListener onCheckListener;

    public void setOnCheckListener(OnClickListener listener) {
        this.onCheckListener = listener;
    }

}
