/*
 * Combines an EditText with "-" and "+" buttons to enter a quantity or price, stepping by minUnit
 * and showing digits decimal places. Typed text first passes DigitsFilter, which cuts decimals
 * beyond digits, and then the TextWatcher, which rolls back any text that fails matchesDigits
 * before it notifies the TextChangeListener. A click steps once. A long press starts
 * RepeatHandler, which keeps stepping every 50 ms until that button gets UP or CANCEL or the view
 * detaches.
 */
package org.veltarel.finance.trade.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnolin.middleware.R;

import java.lang.ref.WeakReference;

import org.veltarel.finance.network.NumberUtils;
import com.veltarel.future.model.FuturesTradeVarietyModule;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.DecimalScale;

/**
 * 数量、价格的输入加减一体控件
 */
public class ZDFuturesTradeRangeView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener,
        View.OnTouchListener {

    private EditText inputEdit;
    private TextView reduceText;
    private TextView addText;

    /**
     * 0 means whole numbers only; DigitsFilter and matchesDigits both read this value.
     */
    private int digits = 0; // 小数点之后的位数
    /**
     * Step for "+" and "-"; setMinUnit replaces 0 with 1.
     */
    private double minUnit = 1; // 最小递增单位
    private DigitsFilter digitsFilter;
    private TextChangeListener textChangeListener;
    private ViewTouchListener touchListener;
    private RepeatHandler repeatHandler;
    private String hint;
    /**
     * Floor for decrease(), the value increase() writes into an empty box, and the first text
     * shown; only the AttributeSet constructor reads it from XML, while the other constructor
     * leaves it at 0.
     */
    public int minValue;

    public ZDFuturesTradeRangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.m_trade_TradeRangeView);
        minValue = a.getInt(R.styleable.m_trade_TradeRangeView_m_trade_trv_min, 0);
        hint = a.getString(R.styleable.m_trade_TradeRangeView_m_trade_trv_hint);
        // A TypedArray must be recycled after use; hint and minValue are already copied out.
        a.recycle();

        init(context);
    }

    public ZDFuturesTradeRangeView(Context context) {
        super(context);
        init(context);
    }


    /**
     * The order matters: inflation creates the views the other two use, and setting writes the
     * first text before setLoaster attaches the filter and watcher, so that first value is neither
     * checked nor reported.
     */
    private void init(Context context) {

        inflation(context);
        setting(context);
        setLoaster(context);
    }

    private void inflation(Context context) {


        View view = LayoutInflater.from(context).inflate(R.layout.trade_range_view, null);

        // The font file must exist in the app assets, because createFromAsset fails when it is
        // missing.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "welnolin_deal.ttf");

        reduceText = (TextView) view.findViewById(R.id.m_trade_tv_reduce);
        reduceText.setTypeface(typeface);
        reduceText.setText("-");

        addText = (TextView) view.findViewById(R.id.m_trade_tv_add);
        addText.setTypeface(typeface);
        addText.setText("+");

        inputEdit = (EditText) view.findViewById(R.id.m_trade_et_input);

        addView(view);
    }

    private void setting(Context context) {

        // Created on the thread that builds the view, so repeated steps run there.
        repeatHandler = new RepeatHandler(this);

        if (!TextUtils.isEmpty(hint)) {
            inputEdit.setHint(hint);
            inputEdit.setHintTextColor(getResources().getColor(R.color.sk_main_sub_text));
        }

        digitsFilter = new DigitsFilter();

        // With minValue 0 the box starts at "0".
        setInputText(String.valueOf(minValue));

    }

    private void setLoaster(Context context) {

        // Each button gets click, long-click and touch listeners; onTouch passes events on to the
        // button, so the click and the long press still fire.
        addText.setOnClickListener(this);// 加
        addText.setOnLongClickListener(this);
        addText.setOnTouchListener(this);



        reduceText.setOnClickListener(this);// 减
        reduceText.setOnLongClickListener(this);
        reduceText.setOnTouchListener(this);

        inputEdit.addTextChangedListener(new TextWatcher() {

            // A snapshot taken before each edit, so a rejected edit can be restored.
            String formerString = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                formerString = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rolling back calls setText, which reenters this watcher with the restored text.
                // That nested call reports the restored text, so this call does not report again.
                if (!matchesDigits(s.toString(), digits)) {
                    setInputText(formerString);
                    // An insertion (count above 0) puts the cursor back at start, where the
                    // rejected text went in; a deletion uses before. Example: with digits 0,
                    // typing "0" in front of "5" gives "05", which fails the pattern and is
                    // restored to "5".
                    if (count == 0) {
                        inputEdit.setSelection(before);
                    } else {
                        inputEdit.setSelection(start);
                    }
                    return;
                }

                if (textChangeListener != null) {
                    textChangeListener.onTextChanged(s, start, before, count);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // setFilters replaces any filters the EditText already had, including ones set in the
        // layout.
        inputEdit.setFilters(new InputFilter[] {digitsFilter});

        inputEdit.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (touchListener != null) {
                    touchListener.onTouch(v, event);
                }

                // Returning false lets the EditText still handle the touch for focus and the
                // cursor; the listener only observes it.
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {// 单击的时候加减

        if (v.getId() == R.id.m_trade_tv_reduce) {
            decrease();
        }
        if (v.getId() == R.id.m_trade_tv_add) {
            increase();
        }
    }

    @Override
    public boolean onLongClick(View v) {// 长按的时候往handle里面发消息，然后加减一定的时间
        if (v.getId() == R.id.m_trade_tv_reduce) {
            repeatHandler.sendEmptyMessage(1);
        }

        if (v.getId() == R.id.m_trade_tv_add) {
            repeatHandler.sendEmptyMessage(0);
        }

        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (touchListener != null) {
            touchListener.onTouch(v, event);
        }

        // Only the repeat of the button that was released is stopped.
        if(event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {// UP,CANCEL
            if (v.getId() == R.id.m_trade_tv_add) {
                if (repeatHandler != null) {
                    repeatHandler.removeMessages(0);
                }

            }
            if (v.getId() == R.id.m_trade_tv_reduce) {
                if (repeatHandler != null) {
                    repeatHandler.removeMessages(1);
                }

            }
        }

        // Handing the event to the button itself keeps its normal click and long-click detection
        // working.
        return v.onTouchEvent(event);
    }

    private void moveCursorToEnd() {
        if (inputEdit == null) {
            return;
        }

        if (TextUtils.isEmpty(getInputText())) {
            return;
        }

        // The text is read again here because the call above only checked that it is not empty.
        inputEdit.setSelection(getInputText().length());// 将光标移至文字末尾
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (repeatHandler != null) {
            // Drops any pending repeat so no step runs after the view leaves the window.
            repeatHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Holds the view only weakly, so a queued message does not keep a detached view alive.
     */
    static class RepeatHandler extends Handler {

        WeakReference<ZDFuturesTradeRangeView> viewRef;

        public RepeatHandler(ZDFuturesTradeRangeView tradeRangeView) {
            super();
            viewRef = new WeakReference<ZDFuturesTradeRangeView>(tradeRangeView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ZDFuturesTradeRangeView rangeView = viewRef.get();
            // Returns without rescheduling when the view is gone, which ends the loop.
            if (rangeView == null || rangeView.repeatHandler == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    rangeView.increase();
                    break;

                case 1:
                    rangeView.decrease();
                    break;
            }
            // Reschedules the same step every 50 ms; only removeMessages in onTouch or the detach
            // cleanup stops it. Holding "+" for one second with minUnit 1 adds about 20.
            rangeView.repeatHandler.sendEmptyMessageDelayed(msg.what, 50);
        }
    }

    /**
     * Follows the InputFilter contract: null keeps the edit, "" drops it, and any other value
     * replaces the inserted text.
     */
    class DigitsFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // An empty source is a deletion and is always allowed.
            if ("".equals(source.toString())) {// 删除等操作
                return null;
            }
            // In whole-number mode a typed dot is dropped.
            if (digits <= 0 && TextUtils.equals(source, ".")) return "";

            // A dot typed into an empty box becomes "0.", which still matches the decimal pattern.
            if(TextUtils.isEmpty(dest) && digits > 0 && TextUtils.equals(source, ".")) return "0.";

            String dValue = dest.toString();
            String[] splitArray = dValue.split("\\.");
            // Only edits made after an existing dot are limited. diff is the number of free
            // decimal places plus the characters being replaced. Example: digits 2, dest "1.2" and
            // "34" typed at the end give diff 2-1+0 = 1, so only "3" is kept and the text becomes
            // "1.23".
            if (splitArray.length > 1 && dstart > dValue.indexOf(".")) {
                String dotValue = splitArray[1];
                int diff = digits - dotValue.length() + (dend - dstart);
                if (diff <= 0) return "";
                if (source.length() > diff) {
                    try {
                        source = source.subSequence(start, diff);
                    } catch (Exception e) {
                        // If cutting the source fails, the whole insertion is dropped.
                        return "";
                    }

                }
            }
            return source;
        }
    }

    /**
     * An empty box jumps to minValue. Otherwise the parsed value is stepped up by minUnit through
     * NumberUtils.add2 and formatted to digits places. There is no upper limit.
     */
    private void increase() {
        if (TextUtils.isEmpty(inputEdit.getText().toString())) {
            setInputText(String.valueOf(minValue));
        } else {
            setInputText(org.veltarel.finance.util.CommonUtils.formatDouble(NumberUtils.add2(NumberUtils.parseDouble(getInputText()),
                    minUnit), digits, false));
        }
        moveCursorToEnd();
    }

    private void decrease() {

        if (TextUtils.isEmpty(getInputText())) {
            return;
        }

        // Does nothing once the value is at or below minValue, for example minValue 1 with text
        // "1".
        if (NumberUtils.parseDouble(getInputText()) - minValue <= 0) {
            return;
        }
        setInputText(org.veltarel.finance.util.CommonUtils.formatDouble(NumberUtils.subtract2(NumberUtils.parseDouble(getInputText()),
                minUnit), digits, false));
        moveCursorToEnd();
    }



    /**
     * 输入监听
     */
    public interface TextChangeListener {
        public void onTextChanged(CharSequence s, int start, int before, int count);
    }

    /**
     * 触摸监听
     */
    public interface ViewTouchListener {
        public void onTouch(View v, MotionEvent event);
    }

    /**
     * 正则表达式验证输入内容
     */
    public boolean matchesDigits(String str, int digits) {

        // For digits 2 this accepts "", "0", "0.", "0.25", "12." and "12.34", but not "012" or
        // "0.255". In whole-number mode it accepts "", "0" or a number with no leading zero.
        return str.matches(digits > 0 ? "^(0?)||(0\\.(\\d{0," + digits + "}))||([1-9]\\d*\\.?\\d{0," + digits + "})$"
                : "^(0?)||([1-9]\\d*)$"); // 小数的时候0或者整数的时候零
    }



    public void setOnTextChange(TextChangeListener listener) {
        this.textChangeListener = listener;
    }

    /**
     * Receives touch events from both buttons and from the input box.
     */
    public void setOnFocusChage(ViewTouchListener listener) {
        this.touchListener = listener;
    }

    public String getInputText() {
        // The text is trimmed, and "0" is returned only while the EditText does not exist.
        return inputEdit != null?inputEdit.getText().toString().trim(): "0";
    }

    public void setDigits(int digits) {
        this.digits = digits;
    }



    public void setMinUnit(double minUnit) {
        // A zero step would leave both buttons with no effect, so it becomes 1.
        if (minUnit == 0) {
            minUnit = 1;
        }
        this.minUnit = minUnit;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    private FuturesTradeVarietyModule module;

    /**
     * A null module is replaced by a new default FuturesTradeVarietyModule. digits is taken from
     * the decimal places of minUnit after trailing zeros are stripped: a minUnit of 0.25 gives 2,
     * and 1.0 becomes "1" and gives 0.
     */
    public void setPFTradeVarietyModule(FuturesTradeVarietyModule varietyModule) {
        if (varietyModule == null) {
            varietyModule = new FuturesTradeVarietyModule();
        }
        module = varietyModule;

        setMinUnit(module.getMinUnit());
        setDigits(DecimalScale.countDecimals(CommonUtils.stripTrailingZeros("" + module.getMinUnit())));
    }


    /**
     * Once setLoaster has run, this text goes through DigitsFilter and the TextWatcher, so text
     * that fails matchesDigits is rolled back and valid text reaches the TextChangeListener. The
     * cursor is not moved.
     */
    public void setInputText(String text) {
        if (inputEdit != null) {
            inputEdit.setText(text);
        }
    }

    /**
     * 设置输入框内容并移动光标
     */
    public void setInputTextWithCursor(String text) {
        // Same path as setInputText, then the cursor goes to the end of the text that was
        // accepted.
        if (inputEdit != null) {
            inputEdit.setText(text);
            moveCursorToEnd();
        }
    }

    private boolean changeByTcp = true;//是否通过TCP改变
    public void setChangeByTcp(boolean changeByTcp) {
        this.changeByTcp = changeByTcp;
    }
}
