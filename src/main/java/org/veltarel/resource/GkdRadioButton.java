/*
 * Radio button that shows its checked state as text instead of the standard indicator. The
 * constructor resolves a checked and an unchecked color from XML attributes, drops the button
 * drawable and applies an asset font. Each setChecked call then swaps both the text color and a
 * glyph string taken from resources.
 */
package org.veltarel.resource;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.example.common.R;

/**
 * Title: GkdRadioButton
 * 选择按钮
 *
 */


public class GkdRadioButton extends AppCompatRadioButton {

    private int checkedColor;
    private int unCheckedColor;

    public GkdRadioButton(Context context) {
        this(context,null);
    }

    public GkdRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GkdRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GkdRadioButton);
        int checkedColorId = array.getResourceId(R.styleable.GkdRadioButton_checkedColor, R.color.public_blue_color);
        // Both colors are resolved once here and reused by every setChecked call.
        checkedColor = getResources().getColor(checkedColorId);
        int  unCheckColorId = array.getResourceId(R.styleable.GkdRadioButton_unCheckedColor, R.color.sk_card_infor_tag);
        unCheckedColor = getResources().getColor(unCheckColorId);
        array.recycle();

        if(isChecked()){
            setTextColor(checkedColor);
        }else{
            setTextColor(unCheckedColor);
        }
        // With no button drawable, the ic_choice and ic_unchoice strings, drawn in the asset font,
        // serve as the visible indicator; the font file must exist in assets or createFromAsset
        // throws.
        setButtonDrawable(null);
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "welnolin_overall.ttf"));
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);

        if (checked) {
            setTextColor(checkedColor);
            setText(getResources().getString(R.string.ic_choice));
        } else {
            setTextColor(unCheckedColor);
            setText(getResources().getString(R.string.ic_unchoice));
        }

    }
}
