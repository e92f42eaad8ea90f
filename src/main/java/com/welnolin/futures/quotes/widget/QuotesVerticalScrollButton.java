/*
 * Builds a vertical, scrollable list of buttons from semicolon-separated text and keeps one
 * selected at a time. The two-argument constructor reads styles from SegmentButton attributes by
 * index and then builds the buttons. The one-argument constructor builds nothing until rebuild is
 * called. buildButtons puts all buttons in one LinearLayout inside the scroll view, gives each a
 * background that switches on the selected state, and tags each with its index. A click reads that
 * tag, moves the selection with updateSelection, and reports the index and button to the listener.
 */
package com.welnolin.futures.quotes.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.welnolin.futures.R;

import java.util.ArrayList;

public class QuotesVerticalScrollButton extends ScrollView implements View.OnClickListener {

    /**
     * Style fields are read in buildButtons and createButtonDrawable, so a setter shows only after
     * rebuild; the two text colors are also read by updateSelection.
     */
    private float textSize;

    private int textPressColor;

    private int textNormalColor;

    private int strokeColor;

    private int normalFillColor;

    private int pressFillColor;

    private int strokeWidth;

    private float roundRadius;

    private float buttonHeight;

    private Context context;

    /**
     * Index i holds the button for contentStr[i], whose tag is also i.
     */
    private ArrayList<Button> buttons;

    private String[] contentStr;

    /**
     * Reset to 0 by each build and changed only when updateSelection gets an index within the
     * list.
     */
    private int position = 0;

    public interface CheckedChangeListener {
        void onChecked(int position, Button button);
    }

    /**
     * The default does nothing, so onClick can call it before any listener is set.
     */
    public CheckedChangeListener listener = new CheckedChangeListener() {
        @Override
        public void onChecked(int position, Button button) {

        }
    };

    public QuotesVerticalScrollButton(Context context) {
        super(context);
        this.context = context;
    }

    public QuotesVerticalScrollButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.SegmentButton);
        // Attributes are read by raw index, so these numbers must match the attribute order
        // declared for SegmentButton.
        textPressColor = type.getColor(9, 0xffffffff);
        textNormalColor = type.getColor(8, 0xff888888);
        strokeColor = type.getColor(0, 0xff0000ff);
        normalFillColor = type.getColor(3, Color.TRANSPARENT);
        pressFillColor = type.getColor(4, 0xff0000ff);

        // Read as a plain float and later applied in dip units, so 16 means 16dp.
        textSize = type.getFloat(11, 16);
        roundRadius = type.getDimension(5, dpToPx(5));
        // Stroke width and button height are fixed here, not taken from attributes.
        strokeWidth = (int) dpToPx(1);

        buttonHeight = dpToPx(48);

        setVerticalScrollBarEnabled(false);

        // "A;B;C" gives three buttons; a missing or empty attribute gives none.
        String contentString = type.getString(1);
        if (contentString != null && !"".equals(contentString)) {
            contentStr = contentString.split(";");
        } else {
            contentStr = new String[]{};
        }
        type.recycle();
        buildButtons();
    }

    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
        this.listener = listener;
    }

    public String[] getContentStr() {
        return contentStr;
    }


    /**
     * Only stores the array; call rebuild before setPosition, since updateSelection walks
     * contentStr and indexes buttons at the same positions.
     */
    public void setContentStr(String[] contentStr) {
        this.contentStr = contentStr;
    }


    /**
     * Selects without notifying the listener; an index outside the list leaves no button selected
     * and position unchanged.
     */
    public void setPosition(int position) {
        this.updateSelection(position);
    }

    //item文字大小
    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    //item选中颜色
    public int getTextPressColor() {
        return textPressColor;
    }

    public void setTextPressColor(int textPressColor) {
        this.textPressColor = textPressColor;
    }

    //item文字未选中文字颜色
    public int getTextNormalColor() {
        return textNormalColor;
    }

    public void setTextNormalColor(int textNormalColor) {
        this.textNormalColor = textNormalColor;
    }


    //item描边颜色
    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    //item未选中背景色
    public int getNormalFillColor() {
        return normalFillColor;
    }

    public void setNormalFillColor(int normalFillColor) {
        this.normalFillColor = normalFillColor;
    }


    public int getPressFillColor() {
        return pressFillColor;
    }

    public void setPressFillColor(int pressFillColor) {
        this.pressFillColor = pressFillColor;
    }


    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public float getRoundRadius() {
        return roundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public float getbuttonHeight() {
        return buttonHeight;
    }

    public void setbuttonHeight(float buttonHeight) {
        this.buttonHeight = buttonHeight;
    }

    /**
     * Rebuilding selects the first button again and resets the position field to match.
     */
    public void rebuild() {
        buildButtons();
    }

    //创建item背景 position:0第一个，1中间，2最后一个；checked:0未选中，1选中
    private Drawable createButtonDrawable(int position, int checked) {

        // Corner radii are x/y pairs in the order top-left, top-right, bottom-right, bottom-left.
        // Position 0 rounds the top corners, 2 rounds the bottom ones and 3 rounds all four.
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Every shape gets the same stroke and is wrapped in a LayerDrawable so that middle and
        // last items can shift it with a layer inset.
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{gradientDrawable});
        switch (position) {
            case 0:
                float[] radius = {roundRadius, roundRadius, roundRadius, roundRadius, 0, 0, 0, 0};
                gradientDrawable.setCornerRadii(radius);
                break;
            case 1:
                float[] middle = {0, 0, 0, 0, 0, 0, 0, 0};
                gradientDrawable.setCornerRadii(middle);
                // The layer's top moves two stroke widths above the button's bounds, so its own
                // top stroke falls outside the button and the seam shows the bottom stroke of the
                // button above.
                layerDrawable.setLayerInset(0, 0, -strokeWidth * 2, 0, 0);
                break;
            case 2:
                float[] right = {0, 0, 0, 0, roundRadius, roundRadius, roundRadius, roundRadius};
                gradientDrawable.setCornerRadii(right);
                layerDrawable.setLayerInset(0, 0, -strokeWidth * 2, 0, 0);
                break;
            case 3:
                float[] single = {roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius};
                gradientDrawable.setCornerRadii(single);
                break;
        }

        // A checked value of 1 fills with the pressed color and 0 with the normal one; any other
        // value leaves the shape unfilled.
        switch (checked) {
            case 0:
                gradientDrawable.setColor(normalFillColor);
                break;
            case 1:
                gradientDrawable.setColor(pressFillColor);
                break;
        }
        return layerDrawable;
    }

    //按选中状态切换背景
    private Drawable createStateDrawable(int position) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The selected entry must come first, because a StateListDrawable uses the first match and
        // the empty state set matches every state.
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, createButtonDrawable(position, 1));
        stateListDrawable.addState(new int[]{}, createButtonDrawable(position, 0));
        return stateListDrawable;
    }

    //转换从dp为px
    private float dpToPx(float dp) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Scales by densityDpi over 160; at 320 dpi, 48dp gives 96px.
        return dp * (dm.densityDpi / 160f);
    }

    //创建buttons
    private void buildButtons() {
        final LinearLayout dummy = new LinearLayout(context);
        FrameLayout.LayoutParams dummyParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dummy.setLayoutParams(dummyParams);
        dummy.setOrientation(LinearLayout.VERTICAL);

        // A null list returns before removeAllViews, so the buttons built earlier stay in place.
        if (contentStr == null) return;

        //删除之前创建的所有控件
        removeAllViews();
        // ScrollView takes a single direct child, so the old container is cleared before a new one
        // is added, and the selection returns to the first button.
        position = 0;

        if (buttons == null) {
            buttons = new ArrayList<Button>();
        } else {
            buttons.clear();
        }

        for (int i = 0; i < contentStr.length; i++) {
            Button button = new Button(context);
            button.setBackgroundDrawable(createStateDrawable(0));

            // The first entry starts selected. With one entry only this branch runs, so that
            // button gets all four corners rounded.
            if (i == 0) {
                button.setBackgroundDrawable(createStateDrawable(contentStr.length == 1 ? 3 : 0));//第一个
                button.setSelected(true);
                button.setTextColor(textPressColor);
            } else if (i == contentStr.length - 1) {
                button.setBackgroundDrawable(createStateDrawable(2));//最后一个
                button.setSelected(false);
                button.setTextColor(textNormalColor);
            } else {
                button.setBackgroundDrawable(createStateDrawable(1));//中间的
                button.setSelected(false);
                button.setTextColor(textNormalColor);
            }
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            button.setGravity(Gravity.CENTER);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) buttonHeight);
            button.setLayoutParams(params);
            button.setPadding(0, 0, 0, 0);
            // onClick reads this tag back as an Integer index.
            button.setTag(i);
            dummy.addView(button);
            button.setOnClickListener(this);
            buttons.add(button);
        }

        // This LinearLayout is the scroll view's only child; all buttons live inside it.
        this.addView(dummy);
        // 按钮全部加入后再设置文字
        for (int i = 0; i < contentStr.length; ++i) {
            buttons.get(i).setText(contentStr[i]);
        }

    }

    public int getPosition() {
        return position;
    }

    @Override
    public void onClick(View v) {
        // Clicking the button that is already selected still reports it to the listener.
        int p = (Integer) v.getTag();
        this.updateSelection(p);
        listener.onChecked(p, buttons.get(p));
    }

    //底色选中更新
    private void updateSelection(int selectedPosition) {
        // Does nothing before the first build; both arrays must come from the same build, since
        // the loop runs over contentStr and indexes buttons.
        if (contentStr == null || buttons == null) return;
        for (int i = 0; i < contentStr.length; i++) {
            if (selectedPosition == i) {
                buttons.get(i).setSelected(true);
                buttons.get(i).setTextColor(textPressColor);
                position = i;
            } else {
                buttons.get(i).setSelected(false);
                buttons.get(i).setTextColor(textNormalColor);
            }
        }
    }

}
