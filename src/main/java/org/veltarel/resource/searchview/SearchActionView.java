/*
 * A compound search field: a LinearLayout that inflates a layout holding a left icon, an edit box
 * and a clear icon, styles them from XML attributes, and reports search actions, edits and
 * clearing through one OnSearchListener. The constructor runs readAttributes, inflateViews and
 * bindListeners in that order, because the views are styled from fields filled by the first step
 * and listeners need the inflated views. The clear icon starts invisible and is toggled visible
 * while the edit box has focus and holds text. With no listener set, the events are dropped, but
 * icon and cursor handling still run.
 */
package org.veltarel.resource.searchview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.example.common.R;

import org.veltarel.resource.IconFontTextView;

public class SearchActionView extends LinearLayout {
    /**
     * 搜索触发事件
     */
    public interface OnSearchListener {

        // 对应点击搜索按钮触发的事件
        void onSearch(String res);

        // 文本变化时触发事件
        void onTextChanged(CharSequence str);

        // 清空文本事件
        void onTextDeleted(boolean isDeleted);
    }

    /**
     * Single receiver of search events; it may stay null, so every callback path checks it first.
     */
    private OnSearchListener listener;

    private AppCompatEditText editText;
    private IconFontTextView searchIcon;
    private IconFontTextView clearIcon;

    private String leftIconFont;
    private int leftIconColor;
    private int leftIconSize;
    private int leftIconMarginLeft;

    private int searchTextMarginLeft;


    private String rightIconFont;
    private int rightIconColor;
    private int rightIconSize;
    private int rightIconMarginLeft;
    private int rightIconMarginRight;

    private String hintText;
    private int hintTextColorId;
    private int searchTextColorId;
    private int searchTextSize;

    public SearchActionView(Context context) {
        this(context, null);
    }

    public SearchActionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchActionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        inflateViews();
        bindListeners();
    }


    private void readAttributes(Context context, AttributeSet attrs) {
        // The two-argument form passes no defStyleAttr, so the value given to the constructor does
        // not affect these attributes.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchActionView);
        // Dimension defaults are dp converted to pixels by dipToPx, e.g. 4dp at density 3.0
        // becomes 12px.
        leftIconMarginLeft = typedArray.getDimensionPixelSize(R.styleable.SearchActionView_leftIconMarginLeft, dipToPx(4));
        searchTextMarginLeft = typedArray.getDimensionPixelSize(R.styleable.SearchActionView_searchTextMarginLeft, dipToPx(2));
        leftIconSize = typedArray.getDimensionPixelSize(R.styleable.SearchActionView_leftIconSize, dipToPx(24));
        // Colors are kept as resource ids, not color values, and are resolved with getColor only
        // when inflateViews styles the views.
        leftIconColor = typedArray.getResourceId(R.styleable.SearchActionView_leftIconColor, R.color.sk_light_text_color);
        // The icon font attribute is a glyph string drawn by IconFontTextView; a string resource
        // supplies it when the attribute is absent.
        if (typedArray.hasValue(R.styleable.SearchActionView_leftIconFont)) {
            leftIconFont = typedArray.getString(R.styleable.SearchActionView_leftIconFont);
        } else {
            leftIconFont = context.getString(R.string.ic_search_overall);
        }

        rightIconMarginLeft = typedArray.getDimensionPixelSize(R.styleable.SearchActionView_rightIconMarginLeft, dipToPx(4));
        rightIconMarginRight = typedArray.getDimensionPixelSize(R.styleable.SearchActionView_rightIconMarginRight, dipToPx(4));
        rightIconSize = typedArray.getDimensionPixelSize(R.styleable.SearchActionView_rightIconSize, dipToPx(24));
        rightIconColor = typedArray.getResourceId(R.styleable.SearchActionView_rightIconColor, R.color.sk_dim_text_color);
        if (typedArray.hasValue(R.styleable.SearchActionView_rightIconFont)) {
            rightIconFont = typedArray.getString(R.styleable.SearchActionView_rightIconFont);
        } else {
            rightIconFont = context.getString(R.string.ic_del_overall);
        }

        if (typedArray.hasValue(R.styleable.SearchActionView_hintText)) {
            hintText = typedArray.getString(R.styleable.SearchActionView_hintText);
        } else {
            // Used only when the layout gives no hintText attribute; setHint can replace it later.
            hintText = "搜索";
        }
        hintTextColorId = typedArray.getResourceId(R.styleable.SearchActionView_hintTextColorId, R.color.sk_light_text_color);
        searchTextColorId = typedArray.getResourceId(R.styleable.SearchActionView_searchTextColorId, R.color.sk_main_text);
        // When searchTextSize is absent, the size falls back to a shared dimension resource,
        // already in pixels.
        searchTextSize = typedArray.getDimensionPixelSize(R.styleable.SearchActionView_searchTextSize, context.getResources().getDimensionPixelOffset(R.dimen.public_main_inferior_text));
        // Recycling must come after the last read, since the TypedArray can't be used afterwards.
        typedArray.recycle();
    }


    private void inflateViews() {
        // Inflating with this view as root attaches the children directly, which is why their
        // layout params can be cast to LinearLayout.LayoutParams below.
        LayoutInflater.from(getContext()).inflate(R.layout.search_view_layout, this);
        // search icon
        searchIcon = (IconFontTextView) findViewById(R.id.search_icon);
        searchIcon.setTextColor(getResources().getColor(leftIconColor));
        // The pixel size from getDimensionPixelSize is used as is.
        // Width and height get the same value, giving the glyph a square box.
        searchIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftIconSize);
        searchIcon.setText(leftIconFont);
        ((LinearLayout.LayoutParams) searchIcon.getLayoutParams()).leftMargin = leftIconMarginLeft;
        ((LinearLayout.LayoutParams) searchIcon.getLayoutParams()).width = leftIconSize;
        ((LinearLayout.LayoutParams) searchIcon.getLayoutParams()).height = leftIconSize;

        // clear icon
        clearIcon = (IconFontTextView) findViewById(R.id.clear_icon);
        // INVISIBLE rather than GONE keeps the icon's space, so the edit box does not change width
        // when the icon appears.
        clearIcon.setVisibility(INVISIBLE);
        clearIcon.setTextColor(getResources().getColor(rightIconColor));
        clearIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightIconSize);
        clearIcon.setText(rightIconFont);
        clearIcon.setAlpha(0.6f);

        ((LinearLayout.LayoutParams) clearIcon.getLayoutParams()).leftMargin = rightIconMarginLeft;
        ((LinearLayout.LayoutParams) clearIcon.getLayoutParams()).rightMargin = rightIconMarginRight;
        ((LinearLayout.LayoutParams) clearIcon.getLayoutParams()).width = rightIconSize;
        ((LinearLayout.LayoutParams) clearIcon.getLayoutParams()).height = rightIconSize;

        // 搜索编辑框
        editText = (AppCompatEditText) findViewById(R.id.edit_search);
        ((LinearLayout.LayoutParams) editText.getLayoutParams()).leftMargin = searchTextMarginLeft;
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, searchTextSize);
        editText.setTextColor(getResources().getColor(searchTextColorId));
        editText.setHint(hintText);
        editText.setHintTextColor(getResources().getColor(hintTextColorId));
        // Plain single-line text input, which lets the keyboard show the search action set on the
        // next line.
        editText.setInputType(InputType.TYPE_CLASS_TEXT); // 设置为正常输入框模式
        // This IME action arrives in the editor-action listener bound in bindListeners as
        // IME_ACTION_SEARCH.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
    }

    private void bindListeners() {
        clearIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearText();
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the keyboard's search action or a hardware search key; event is
                // null for IME actions, hence the null check.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH)
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
                    if (listener != null) {
                        // Sends the raw text, without the trimming that getText applies.
                        String res = editText.getEditableText().toString();
                        listener.onSearch(res);
                    }
                    // The search action is consumed even with no listener, so the keyboard does no
                    // default handling for it.
                    return true;
                }
                return false;
            }
        });

        // On focus change the trimmed getText decides, so whitespace-only content leaves the icon
        // hidden here, while the text watcher below uses the raw length.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 设置是否显示隐藏键
                setClearIconVisible(hasFocus && getText().length() > 0);
            }
        });

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Raw length: typing a single space with focus shows the clear icon.
                setClearIconVisible(editText.hasFocus() && s.length() > 0);
                // Re-shows the cursor on each edit, undoing an earlier setCursorVisible(false).
                editText.setCursorVisible(true);

                // Icon and cursor are updated before this check, so they work without a listener.
                if (listener == null) {
                    return;
                }

                // This fires on every edit, so onTextChanged repeats for each keystroke.
                // Whitespace-only text counts as cleared.
                if (getText().length() <= 0) {
                    listener.onTextDeleted(true);
                } else {
                    listener.onTextChanged(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing.
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Do nothing.
            }
        });

        // Tapping the box restores a cursor that was hidden through setCursorVisible(false).
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setCursorVisible(true);
            }
        });
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.listener = listener;
    }

    /**
     * 设置光标位置
     */
    public void setSelection(int index) {
        // The index must lie within the current text length, or EditText throws
        // IndexOutOfBoundsException.
        editText.setSelection(index);
    }

    /**
     * 设置提示文本
     *
     * @param hint
     */
    public void setHint(String hint) {
        editText.setHint(hint);
    }

    /**
     * 设置是否显示左侧icon
     *
     * @param visible
     */
    public void setLeftIconVisibility(boolean visible) {
        // GONE frees the icon's space, so the edit box can take it.
        searchIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 控制光标显隐
     *
     * @param visible
     */
    public void setCursorVisible(boolean visible) {
        editText.setCursorVisible(visible);
    }

    /**
     * 设置编辑框的文本内容
     *
     * @param text
     */
    public void setText(String text) {
        // Setting text fires the text watcher, so the listener gets onTextChanged or onTextDeleted
        // as for typed input.
        editText.setText(text);
    }

    /**
     * 获取当前编辑框内容
     */
    public String getText() {
        Editable editable = editText.getText();
        // Trimmed, so "  abc " returns "abc" and whitespace-only text returns an empty string; a
        // null Editable also yields "".
        return editable == null ? "" : editable.toString().trim();
    }

    /**
     * 设置清空按钮显隐
     *
     * @param visible
     */
    private void setClearIconVisible(boolean visible) {
        // Hidden state is INVISIBLE, matching the initial state set in inflateViews so the layout
        // stays stable.
        clearIcon.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * 清空编辑框内容
     */
    private void clearText() {
        // Goes through the text watcher, which hides the clear icon and reports
        // onTextDeleted(true) to the listener.
        editText.setText("");
    }


    private int dipToPx(int dip) {
        // The cast truncates, e.g. 1dp at density 1.5 gives 1.5 and becomes 1px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dip, getContext().getResources().getDisplayMetrics());
    }

}
