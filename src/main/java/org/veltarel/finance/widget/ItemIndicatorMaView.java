/*
 * One row of a moving-average settings form, with a coloured mark, a title, a numeric input and an
 * enable checkbox. The two-argument constructor reads maType from XML and derives the row's
 * default period and default checked state from it. setData fills the row, and saveSettings writes
 * the checkbox state and the parsed period to GoldenSectionHelper under maType. validateAndSave
 * will not persist an enabled row whose period is outside 1 to 500. resetToDefault restores the
 * defaults and persists them at once.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welnolin.middleware.R;

import org.ellalix.utils.NumberParseUtil;
import org.veltarel.finance.common.data.GoldenSectionHelper;
import org.veltarel.finance.util.ToastUtil;

public class ItemIndicatorMaView extends ConstraintLayout {
    /**
     * Kept so that later saves and toasts can reach GoldenSectionHelper and ToastUtil.
     */
    private Context context;

    private View contentView;
    private CircleSetIndicatorView circleMark;
    private CheckBox maCheckBox;

    private TextView titleView;
    private TradeRangeView rangeView;
    /**
     * The key under which this row's settings are saved. It is read only by the two-argument
     * constructor, with 1 as the default; the other constructors leave it at 0, with a default
     * period of 0 and unchecked.
     */
    private int maType;

    private int defaultValue;
    private boolean defaultChecked = false;


    public ItemIndicatorMaView(Context context) {
        super(context);
        initViews(context);
    }

    public ItemIndicatorMaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.indicatorMa);

        // The bottom divider inside the inflated row; the hasBottomLine attribute decides whether
        // it is shown.
        View lineV = contentView.findViewById(org.veltarel.finance.quotes.R.id.v_line);

        boolean hasBottomLine = typedArray.getBoolean(org.veltarel.finance.quotes.R.styleable.indicatorMa_hasBottomLine, true);

        // Maps the type to its default period and checked state: 1, 2 and 3 give 5, 10 and 20,
        // checked; 4 to 8 give 30, 60, 120, 250 and 500, unchecked. Any other value keeps a period
        // of 0, unchecked.
        maType = typedArray.getInt(org.veltarel.finance.quotes.R.styleable.indicatorMa_maType, 1);
        switch (maType) {
            case 1:defaultValue = 5;defaultChecked = true;break;
            case 2:defaultValue = 10;defaultChecked = true;break;
            case 3:defaultValue = 20;defaultChecked = true;break;
            case 4:defaultValue = 30;defaultChecked = false;break;
            case 5:defaultValue = 60;defaultChecked = false;break;
            case 6:defaultValue = 120;defaultChecked = false;break;
            case 7:defaultValue = 250;defaultChecked = false;break;
            case 8:defaultValue = 500;defaultChecked = false;break;
        }

        if(hasBottomLine){
            lineV.setVisibility(VISIBLE);
        }else {
            lineV.setVisibility(GONE);
        }
        // Recycled only after all attributes have been read, because the TypedArray must not be
        // used after recycle.
        typedArray.recycle();
    }

    public ItemIndicatorMaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    private void initViews(Context context) {
        this.context = context;

        // attachToRoot is true, so the row's children become children of this layout.
        contentView = LayoutInflater.from(context).inflate(org.veltarel.finance.quotes.R.layout.item_indicator_ma, this, true);
        circleMark = contentView.findViewById(org.veltarel.finance.quotes.R.id.circle_mark);
        titleView = (TextView) contentView.findViewById(org.veltarel.finance.quotes.R.id.tv_title);
        rangeView = contentView.findViewById(org.veltarel.finance.quotes.R.id.rang_view);
        maCheckBox = contentView.findViewById(org.veltarel.finance.quotes.R.id.cb_ma);

    }

    /**
     * contentValue is placed in the input as raw text; it is only checked for range later, in
     * validateAndSave.
     */
    public void setData(int color, String title, String contentValue, boolean isChecked) {
        circleMark.setColor(color);
        titleView.setText(title);
        rangeView.setInputText(contentValue);
        maCheckBox.setChecked(isChecked);
    }

    /**
     * 保存指标数据
     */
    public void saveSettings() {
        // Writes the enabled flag and then the period, both under the same maType key, with no
        // range check here.
        GoldenSectionHelper.getInstance(context).setMaEnabled(maType, maCheckBox.isChecked());

        GoldenSectionHelper.getInstance(context).setMaCycle(maType, NumberParseUtil.parseInt(rangeView.getInputText()));
    }

    public boolean getChecked() {
        return maCheckBox.isChecked();
    }

    /**
     * Saves at once without going through validateAndSave; every default for types 1 to 8 already
     * lies within 1 to 500.
     */
    public void resetToDefault() {
        maCheckBox.setChecked(defaultChecked);
        rangeView.setInputText(""+defaultValue);
        saveSettings();
    }

    /**
     * 校验数据并保存
     */
    public boolean validateAndSave() {
        // Both bounds are inclusive: 1 and 500 pass, while 0 and 501 are rejected.
        int maxValue = 500;
        int minValue = 1;
        int value = NumberParseUtil.parseInt(rangeView.getInputText());

        // The range applies only when the row is checked, so an unchecked row with 9999 is still
        // saved.
        if (maCheckBox.isChecked() && (value < minValue || value > maxValue)) {
            ToastUtil.showToast(context, "输入值不在范围内");
            return false;
        }
        // Reached only when the input is valid or the row is unchecked; the caller can use the
        // false result to stop closing the form.
        saveSettings();

        return true;
    }

}
