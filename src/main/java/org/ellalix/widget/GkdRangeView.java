/*
 * Builds, in code, a row made of a "-" label, a decimal EditText and a "+" label. The labels call
 * stepBy, which parses the input, moves it by one step, clamps it at min and writes it back with
 * the set number of decimals. Every change to the text, typed or stepped, is reported to both text
 * listeners. setInputConfig sets step, min and digits; until it is called, step is 1, min is 0 and
 * whole numbers are shown.
 */
package org.ellalix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A number input between a "-" and a "+" button that step it (price or count of an order). The
 * value never goes below the minimum; a press on an empty input goes to the empty callback.
 */
public class GkdRangeView extends LinearLayout {

    /**
     * OnTextChange and OnTextChangeListener have the same method; setOnTextChange has an overload
     * for each, and both listeners may be set at once.
     */
    public interface OnTextChange {
        void onTextChange(String text);
    }

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    public interface EmptyClickCallBack {
        void onEmptyClick();
    }

    public interface OnRangeTouchListener {
        void onRangeTouch(View view, MotionEvent event);
    }

    public interface OnTouchCallback {
        void onTouch(View view, MotionEvent event);
    }

    private final EditText input;
    private BigDecimal step = BigDecimal.ONE;
    private BigDecimal min = BigDecimal.ZERO;
    /**
     * Decimals written by stepBy; a negative value is treated as 0.
     */
    private int digits;
    private OnTextChange onTextChange;
    private OnTextChangeListener onTextChangeListener;
    private EmptyClickCallBack emptyClickCallBack;

    public GkdRangeView(Context context) {
        this(context, null);
    }

    public GkdRangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView minus = new TextView(context);
        minus.setText("-");
        minus.setGravity(Gravity.CENTER);
        input = new EditText(context);
        input.setGravity(Gravity.CENTER);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setBackground(null);
        // android:hint in the layout says what goes in
        TypedArray hint = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        // With no android:hint in the layout, getText yields null and the input has no hint.
        input.setHint(hint.getText(0));
        // recycle hands the TypedArray back to the framework, so it must not be read after this
        // line.
        hint.recycle();
        TextView plus = new TextView(context);
        plus.setText("+");
        plus.setGravity(Gravity.CENTER);
        // Both labels are 36dp wide, converted to pixels; the input fills the remaining width
        // through width 0 and weight 1.
        int side = (int) (36 * context.getResources().getDisplayMetrics().density);
        addView(minus, new LayoutParams(side, LayoutParams.MATCH_PARENT));
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(plus, new LayoutParams(side, LayoutParams.MATCH_PARENT));
        minus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stepBy(-1);
            }
        });
        plus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stepBy(1);
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs for every change, including those from stepBy and setInputText and
                // changes that leave the text empty; both listeners get the same untrimmed string.
                String text = s.toString();
                if (onTextChange != null) {
                    onTextChange.onTextChange(text);
                }
                if (onTextChangeListener != null) {
                    onTextChangeListener.onTextChange(text);
                }
            }
        });
    }

    private void stepBy(int direction) {
        String text = getInputText();
        // Input that is empty or only whitespace (getInputText trims) is not stepped and only
        // notifies the empty callback.
        if (TextUtils.isEmpty(text)) {
            if (emptyClickCallBack != null) {
                emptyClickCallBack.onEmptyClick();
            }
            return;
        }
        BigDecimal value;
        try {
            value = new BigDecimal(text);
        } catch (NumberFormatException e) {
            // Text that is not a number counts as min: with step 1 and min 0, "abc" becomes 1 on
            // "+" and, since -1 is clamped, 0 on "-".
            value = min;
        }
        value = value.add(direction > 0 ? step : step.negate());
        // The value is clamped only from below; there is no upper bound.
        if (value.compareTo(min) < 0) {
            value = min;
        }
        // setScale rounds HALF_UP: "1.25" with step 1 and digits 1 gives 2.25, written as "2.3";
        // toPlainString keeps exponent notation out of the input.
        setInputText(value.setScale(Math.max(digits, 0), RoundingMode.HALF_UP).toPlainString());
    }

    private static BigDecimal parse(String text, BigDecimal fallback) {
        try {
            // Text is trimmed before parsing; empty text or a parse failure returns the fallback.
            return TextUtils.isEmpty(text) ? fallback : new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * @param step   what one press adds or takes away
     * @param min    the smallest value
     * @param digits decimals shown
     */
    public void setInputConfig(String step, String min, int digits) {
        this.step = parse(step, BigDecimal.ONE);
        this.min = parse(min, BigDecimal.ZERO);
        this.digits = digits;
    }

    public void setStepConfig(String step, String min, int digits) {
        setInputConfig(step, min, digits);
    }

    public String getInputText() {
        return input.getText().toString().trim();
    }

    public void setInputText(String text) {
        // setText fires the TextWatcher, so both text listeners also hear changes made here.
        input.setText(text);
        // For null text the cursor move is skipped; otherwise the cursor goes to the end.
        if (text != null) {
            input.setSelection(input.getText().length());
        }
    }

    public void setOnTextChange(OnTextChange listener) {
        this.onTextChange = listener;
    }

    public void setOnTextChange(OnTextChangeListener listener) {
        this.onTextChangeListener = listener;
    }

    public void setEmptyClickCallBack(EmptyClickCallBack callBack) {
        this.emptyClickCallBack = callBack;
    }

    /**
     * Touch events go to the EditText only. Returning false leaves each event to the EditText's
     * own handling, and each call replaces the input's touch listener, so only the last one set,
     * of either overload, takes effect.
     */
    public void setOnTouchListener(final OnRangeTouchListener listener) {
        input.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                listener.onRangeTouch(v, event);
                return false;
            }
        });
    }

    public void setOnTouchListener(final OnTouchCallback listener) {
        input.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                listener.onTouch(v, event);
                return false;
            }
        });
    }
}
