/*
 * Compound input field: a LinearLayout that inflates icon_edit_layout, wraps the AppCompatEditText
 * and IconFontTextView found in it, and forwards configuration calls to them. Construction must
 * inflate first, then read XML attributes, then attach listeners, because loadAttributes looks up
 * the children and initListeners uses them. A text watcher keeps the right icon's visibility and
 * the fake-bold state in step with whether the trimmed input is empty. A click on the icon runs
 * the caller's listener, or else clears the field. The class is also its own InputFilter, which is
 * enforced once setInputRegex supplies a pattern.
 */
package org.veltarel.resource;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.example.common.R;

import java.util.regex.Pattern;

/**
 * Title: RightIconEditView 用于显示右侧显示图标的editview
 *
 */

public class RightIconEditView extends LinearLayout implements InputFilter {

    private IconFontTextView rightIconFont;
    private AppCompatEditText editText;
    /**
     * Tracks whether fake bold is currently on, so the paint is changed only when the input
     * switches between empty and non-empty.
     */
    private boolean boldApplied = false;
    private boolean rightIconVisibleByDefault;
    private boolean hintRightIconWhenEmpty;
    private boolean hintRightIconWhenNoneFocus;
    private boolean boldWhenEmpty;

    /**
     * When true and no rightIconClickListener is set, clicking the icon does nothing.
     */
    public boolean disableDefaultClickEvent = false;

    public void setDisableDefaultClickEvent(boolean disableDefaultClickEvent) {
        this.disableDefaultClickEvent = disableDefaultClickEvent;
    }

    public void setRightIconClickListener(OnClickListener rightIconClickListener) {
        this.rightIconClickListener = rightIconClickListener;
    }

    private OnClickListener rightIconClickListener;


    public RightIconEditView(Context context) {
        this(context, null);
    }

    public RightIconEditView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RightIconEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.icon_edit_layout, this);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RightIconEditView);
        loadAttributes(a);
        a.recycle();
        initListeners();
    }


    private void initListeners() {

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus handling applies only when the icon is shown by default or auto-hidden
                // when empty, and auto-hide on focus loss is also enabled; in that case the icon
                // shows only while the field is focused and its text is not blank.
                if (rightIconVisibleByDefault || hintRightIconWhenEmpty) {
                    if (hintRightIconWhenNoneFocus) {
                        setRightIconVisible(!isInputEmpty() && hasFocus);
                    }
                }
            }
        });

        editText.addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

                // Blank text hides the icon, including text of spaces only since getInputText
                // trims, and any other text shows it regardless of focus.
                if (rightIconVisibleByDefault || hintRightIconWhenEmpty) {
                    if(isInputEmpty()){
                        setRightIconVisible(false);
                    }else{
                        setRightIconVisible(true);
                    }
                }
                if (boldWhenEmpty) {
                    if (isInputEmpty()) {
                        if (boldApplied) {
                            boldApplied = false;
                            editText.getPaint().setFakeBoldText(false);
                        }
                    } else if (!boldApplied) {
                        boldApplied = true;
                        editText.getPaint().setFakeBoldText(true);
                    }
                }

                // Forwarded last, after the visibility and bold state have been updated for the
                // new text.
                if(RightIconEditView.this.textWatcher != null){
                    RightIconEditView.this.textWatcher.afterTextChanged(s);
                }

            }
        });

        rightIconFont.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A custom listener fully replaces the default clear action, and it receives the
                // icon view, not this layout.
                if(RightIconEditView.this.rightIconClickListener != null){
                    RightIconEditView.this.rightIconClickListener.onClick(rightIconFont);

                }else{
                    onRightIconClick();
                }
            }
        });
    }

    private void onRightIconClick() {

        // Clearing sets empty text, which fires afterTextChanged and so hides the icon when
        // auto-hide is enabled.
        if(!disableDefaultClickEvent){
            // 默认点击事件，清除输入框
            setInputText("");
        }

    }

    private void loadAttributes(TypedArray a) {
        hintRightIconWhenEmpty = a.getBoolean(R.styleable.RightIconEditView_autoHintRightIconWhenEmpty, false);
        hintRightIconWhenNoneFocus = a.getBoolean(R.styleable.RightIconEditView_autoHintWhenNoneFocus, false);
        boldWhenEmpty = a.getBoolean(R.styleable.RightIconEditView_autoHintWhenNoneFocus, true);
        editText = (AppCompatEditText) findViewById(R.id.edit_input);
        rightIconFont = (IconFontTextView) findViewById(R.id.right_icon_font);

        rightIconVisibleByDefault = a.getBoolean(R.styleable.RightIconEditView_rightIconVisible, false);
        setRightIconVisible(rightIconVisibleByDefault);


        if(a.hasValue(R.styleable.RightIconEditView_rightIconText)){
            setRightIconText(a.getString(R.styleable.RightIconEditView_rightIconText));
        }

        if(a.hasValue(R.styleable.RightIconEditView_inputHint)){
            setInputHint(a.getString(R.styleable.RightIconEditView_inputHint));
        }

        // -1 marks an unset color. The hint color defaults to the input color id, so setting only
        // inputColor colors both; setting neither leaves the layout's own colors, because both
        // setters return early on -1.
        int inputColorId = a.getResourceId(R.styleable.RightIconEditView_inputColor, -1);
        setInputColor(inputColorId);
        int inputHintColorId = a.getResourceId(R.styleable.RightIconEditView_inputHintColor, inputColorId);
        setInputHintColor(inputHintColorId);
        // The default 1 is InputType.TYPE_CLASS_TEXT; maxLines defaults to one line, and the text
        // size defaults to 15dp converted to pixels.
        setInputType(a.getInt(R.styleable.RightIconEditView_android_inputType, 1));
        setMaxLines(a.getInt(R.styleable.RightIconEditView_android_maxLines, 1));
        setInputTextSize(a.getDimensionPixelSize(R.styleable.RightIconEditView_inputTextSize, dp2px(15)));

        boolean isTextBlob = a.getBoolean(R.styleable.RightIconEditView_inputTextBlob, false);
        if(isTextBlob){
            editText.getPaint().setFakeBoldText(true);
        }
        editText.setFocusableInTouchMode(true);

        setRightIconMarginLeft(a.getDimensionPixelSize(R.styleable.RightIconEditView_rightIconTextMarginLeft, 0));
        setRightIconMarginRight(a.getDimensionPixelSize(R.styleable.RightIconEditView_rightIconTextMarginRight, 0));
        setRightIconTextColor(a.getResourceId(R.styleable.RightIconEditView_rightIconTextColor, R.color.sk_card_infor_tag));

    }

    private void setRightIconTextColor(int color) {
        rightIconFont.setTextColor(getResources().getColor(color));
    }


    public void setMaxLines(int maxLines) {
        editText.setMaxLines(maxLines);
    }

    public void setRightIconMarginRight(int marginRight) {
        // Assumes the icon's parent in the inflated layout gives it LinearLayout.LayoutParams,
        // otherwise the cast throws. The margin is written into the existing params without a
        // layout request, so it shows at the next layout pass; when called from the constructor,
        // that is the first layout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)rightIconFont.getLayoutParams();
        if(layoutParams != null){
            layoutParams.rightMargin = marginRight;
        }

    }

    public void setRightIconMarginLeft(int marginLeft) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)rightIconFont.getLayoutParams();
        if(layoutParams != null){
            layoutParams.leftMargin = marginLeft;
        }
    }

    public void setInputTextSize(int inputTextSize){
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputTextSize);
    }

    /**
     * True for null, empty or whitespace-only text, since getInputText trims.
     */
    public boolean isInputEmpty() {
        return TextUtils.isEmpty(getInputText());
    }

    public void setError(String error) {
        editText.setError(error);
    }

    public String getInputText() {
        Editable editable = editText.getText();
        // Returns the trimmed text, so leading and trailing spaces never reach callers; a null
        // Editable becomes an empty string.
        return editable == null ? "" : editable.toString().trim();
    }

    public void setInputText(String text) {
        editText.setText(text);
    }

    public int getInputType() {
        return editText.getInputType();
    }

    public void setInputType(int inputType) {
        editText.setInputType(inputType);
    }

    public IconFontTextView getRightIconFont() {
        return rightIconFont;
    }

    public void setInputHintColor(int colorId) {
        // -1 is the unset marker from loadAttributes; any other value must be a valid color
        // resource id.
        if (colorId == -1) {
            return;
        }
        editText.setHintTextColor(getResources().getColor(colorId));
    }

    public void setInputColor(int colorId) {
        if (colorId == -1) {
            return;
        }
        editText.setTextColor(getResources().getColor(colorId));
    }

    public void setInputHint(String hint) {
        editText.setHint(hint);
    }

    public void setRightIconText(String hint) {
        rightIconFont.setText(hint);
    }

    public void setRightIconVisible(boolean visible) {
        rightIconFont.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private Pattern inputPattern;

    /**
     * A null or empty regex is ignored and keeps any earlier pattern, while an invalid one makes
     * Pattern.compile throw. Each accepted call appends this view to the filter chain again.
     */
    public void setInputRegex(String regex) {
        if (TextUtils.isEmpty(regex)) return;
        this.inputPattern = Pattern.compile(regex);
        addInputFilter(this);
    }

    public void setKeyListener(DigitsKeyListener digitsKeyListener) {
        if (digitsKeyListener == null) return;
        editText.setKeyListener(digitsKeyListener);
    }

    public void addInputFilter(InputFilter inputFilter) {
        if (inputFilter == null) return;
        // Appends to the current filters instead of replacing them, so filters set in XML or
        // earlier, such as a length limit, keep running ahead of the new one.
        InputFilter[] filters = editText.getFilters();
        if (filters != null && filters.length > 0) {
            InputFilter[] inputFilters = new InputFilter[filters.length + 1];
            System.arraycopy(filters, 0, inputFilters, 0, filters.length);
            inputFilters[filters.length] = inputFilter;
            editText.setFilters(inputFilters);
        } else {
            editText.setFilters(new InputFilter[]{inputFilter});
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Builds the text as it would be after the edit: dest before dstart, then source, then
        // dest from dend to the end. The whole result must match the pattern, so the pattern has
        // to accept every partial entry on the way to a full value.
        if (inputPattern == null) return source;
        String destNew = dest.toString().substring(0, dstart);
        String sub = dest.toString().substring(dend - dstart + dstart, dest.toString().length() - destNew.length() + dstart);
        String inp = destNew + source + sub;
        // dstart >= dend means a pure insertion, and a non-matching result is refused by returning
        // empty. Example with pattern \d{0,3} and dest "12": typing "a" gives "12a", which fails,
        // so nothing is inserted; typing "3" gives "123", which is kept.
        if (dstart > dend - 1) {
            if (inputPattern.matcher(inp).matches()) {
                return source;
            } else {
                return "";
            }
        } else if (inputPattern.matcher(inp).matches() || "".equals(inp)) {
            return source;
        } else {
            // For a replacement or deletion that would leave non-matching, non-empty text,
            // returning the replaced slice of dest keeps the field unchanged; in this branch, an
            // edit that empties the field is accepted.
            return dest.toString().substring(dstart, dend);
        }
    }

    /**
     * No-op TextWatcher, so subclasses override only the callbacks they need, as initListeners
     * does with afterTextChanged.
     */
    public static class EmptyTextWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    private RightIconEditView.EmptyTextWatcher textWatcher;

    private int dp2px(int dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 15dp at density 2.75 gives 41.25 + 0.5 = 41.75, which
        // truncates to 41.
        return (int) (dpValue * scale + 0.5f);
    }

}
