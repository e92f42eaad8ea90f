/*
 * Keypad popup that collects up to maxLength key presses, one piece per press, and reports the
 * joined text through KeyBoardCallback.onResult after every change. KeyBoardView sends presses to
 * appendInput and deleteInput. These move inputCount up or down and rebuild the string from
 * inputPieces, and closing the popup calls onDelete.
 */
package com.veltarel.future.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.veltarel.future.R;

import java.util.Arrays;

import org.ellalix.widget.keyboard.KeyBoardClickListener;
import org.ellalix.widget.keyboard.KeyBoardView;

/**
 * pop上的自定义软键盘
 */
public class PasswordInputPopup extends PopupWindow implements PopupWindow.OnDismissListener, KeyBoardClickListener {
    private Context context;
    private KeyBoardView keyBoard;
    private KeyBoardCallback callback;
    private boolean outsideTouchable = false;//是否处理外部点击区域的触摸事件
    /**
     * inputPieces always has exactly maxLength slots; slots below inputCount hold the entered
     * pieces and the rest are null.
     */
    private int maxLength = 16;
    private int inputCount = 0;
    private String[] inputPieces;

    public interface KeyBoardCallback {
        void onResult(String password);

        void onDelete();
    }

    public PasswordInputPopup(Context context, int maxLength, KeyBoardCallback callback) {
        this.context = context;
        this.callback = callback;
        this.maxLength = maxLength;
        // A negative maxLength makes this allocation throw NegativeArraySizeException; with 0,
        // every key press is ignored.
        inputPieces = new String[maxLength];
        initView();
    }

    public PasswordInputPopup(Context context, boolean outsideTouchable, int maxLength, KeyBoardCallback callback) {
        this.context = context;
        this.callback = callback;
        this.maxLength = maxLength;
        // Assigned before initView so that setOutsideTouchable receives the caller's value; the
        // other constructor keeps false.
        this.outsideTouchable = outsideTouchable;
        inputPieces = new String[maxLength];
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.future_layout_common_pwd_softinput, null);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A fully transparent ColorDrawable gives the window a background without drawing anything
        // around the keyboard.
        this.setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(outsideTouchable);
        setTouchable(true);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setContentView(view);

        keyBoard = (KeyBoardView) view.findViewById(R.id.keyboard);
        bindListeners();
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;

        if (inputPieces != null) {
            // copyOf truncates or pads with null, and inputCount is clamped to match. With 5
            // pieces, shrinking to 3 keeps the first 3 and a count of 3, while growing to 8 keeps
            // a count of 5.
            inputPieces = Arrays.copyOf(inputPieces, maxLength);
            inputCount = Math.min(inputCount, maxLength);
        } else {
            inputPieces = new String[maxLength];
        }
    }

    private void bindListeners() {
        this.setOnDismissListener(this);
        keyBoard.setOnKeyBoardClickListener(this);
    }

    @Override
    public void appendInput(CharSequence clickStr) {
        String result = "";

        // Presses beyond maxLength are dropped without a callback; for example, with maxLength 6
        // and 123456 already entered, a seventh key changes nothing.
        if (inputCount < maxLength) {
            inputCount++;
            inputPieces[inputCount - 1] = clickStr.toString();
            result = join(inputPieces);

            if (callback != null) {
                callback.onResult(result);
            }
        }
    }

    @Override
    public void deleteInput() {
        String result = "";

        // The shortened text is reported through onResult, not onDelete; with no pieces entered,
        // nothing happens.
        if (inputCount - 1 >= 0) {
            inputCount--;
            inputPieces[inputCount] = null;
            result = join(inputPieces);
            if (callback != null) {
                callback.onResult(result);
            }
        }
    }

    /**
     * Resets the state without firing any callback.
     */
    public void clearInput() {
        for (int i = 0; i < inputPieces.length; i++) {
            inputPieces[i] = null;
        }

        inputCount = 0;
    }

    /**
     * 拼接字符串
     *
     * @param cs        数组／对象
     */
    public static String join(final Object[] cs) {
        // Null slots are skipped, so only entered pieces contribute; a null or zero-length array
        // gives an empty string.
        if (null == cs)
            return "";
        int cnt = cs.length - 1;
        if (cnt == -1)
            return "";
        StringBuilder sb = new StringBuilder();
        for (Object obj : cs) {
            if (obj != null) {
                sb.append(String.valueOf(obj));
            }
        }
        return sb.toString();
    }

    @Override
    public void onDismiss() {
        if (callback != null) {
            callback.onDelete();
        }
    }
}
