/*
 * One row of a ratio settings list, made of a checkbox, a label from the kl_content attribute and
 * an edit field. setData binds the row to a KLGoldenValue, and the checkbox toggles that value's
 * checked flag in place. isValid and getValue read the typed text, which is never written back to
 * the value.
 */
package org.veltarel.finance.quotes.draw.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.ellalix.utils.NumberFormatter2;
import org.ellalix.utils.NumberParseUtil;
import org.ellalix.widget.GkdCheckBox;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.draw.module.KLGoldenValue;

public class KLGoldDialogItemView extends ConstraintLayout implements View.OnClickListener {

    private GkdCheckBox checkBox;
    private TextView descView;
    private KLDialogEditText contentEdit;

    private String content;

    /**
     * Null until setData runs; onClick and isValid read it, so setData must come first.
     */
    private KLGoldenValue goldenValue;

    public KLGoldDialogItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.KLGoldDialogItemView);
        content = t.getString(R.styleable.KLGoldDialogItemView_kl_content);
        // The TypedArray is recycled straight after the label is read, as its contract requires.
        t.recycle();
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.q_item_kl_gold_set, this, true);
        checkBox = (GkdCheckBox) view.findViewById(R.id.iv_check);
        checkBox.setOnClickListener(this);
        descView = (TextView) view.findViewById(R.id.tv_desc);
        contentEdit = (KLDialogEditText) view.findViewById(R.id.et_content);
        descView.setText(content);
    }

    public void setData(KLGoldenValue goldenValue){
        this.goldenValue = goldenValue;
        checkBox.setChecked( goldenValue.checked);
        contentEdit.setText(NumberFormatter2.format(goldenValue.value, 3));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_check) {
            // Flips the bound value's flag and then syncs the box to it, so the caller's
            // KLGoldenValue changes with no save step.
            if (goldenValue.checked) {
                goldenValue.checked = false;
            } else {
                goldenValue.checked = true;
            }
            checkBox.setChecked(goldenValue.checked);
        }
    }

    // 校验值是否合法
    public boolean isValid() {
        String value = contentEdit.getText().toString();
        // A checked row with an empty field fails at once; otherwise the text is parsed and must
        // give 0 to 5 inclusive, so a parsed 5 passes and a parsed 5.5 fails.
        if (goldenValue.checked && TextUtils.isEmpty(value)) {
            return false;
        }
        float v = NumberParseUtil.parseFloat(value);
        if(v <0 || v>5){
            return false;
        }
        return true;
    }

    /**
     * Returns the raw text, neither parsed nor range-checked; isValid is the check.
     */
    public String getValue() {
        String value = contentEdit.getText().toString();
        return value;
    }
}
