package org.ellalix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * 通用 CheckBox，以字体图标显示选中状态
 */
public class GkdCheckBox extends AppCompatCheckBox {

    private int checkedColor;
    private int uncheckedColor;

    public GkdCheckBox(Context context) {
        this(context, null);
    }

    public GkdCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GkdCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Shares the GkdRadioButton attributes; the defaults apply when a color is not set.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GkdRadioButton);
        checkedColor = getResources().getColor(ta.getResourceId(R.styleable.GkdRadioButton_checkedColor, R.color.public_blue_color));
        uncheckedColor = getResources().getColor(ta.getResourceId(R.styleable.GkdRadioButton_unCheckedColor, R.color.sk_card_infor_tag));
        ta.recycle();

        // The super constructor runs before the colors are read, so the color for the initial
        // state is applied here.
        if (isChecked()) {
            setTextColor(checkedColor);
        } else {
            setTextColor(uncheckedColor);
        }

        // No box image is shown; the state shows as a glyph drawn in the asset font.
        setButtonDrawable(null);
        setClickable(true);
        setTypeface(Typeface.createFromAsset(this.getContext().getAssets(), "welnolin_overall.ttf"));
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        if (checked) {
            this.setTextColor(checkedColor);
            // These strings are glyphs of the font set in the constructor, so text and font must
            // change together.
            this.setText(this.getResources().getString(R.string.ic_overall_tick));
        } else {
            this.setTextColor(uncheckedColor);
            this.setText(this.getResources().getString(R.string.ic_overall_untick));
        }
    }
}
