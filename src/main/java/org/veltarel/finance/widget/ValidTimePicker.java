/*
 * Offers six fixed login-hold durations in a single-choice AlertDialog and reports the chosen
 * index, label and seconds. TEXTS and SECONDS are parallel arrays, and selectedIndex marks the row
 * that is checked each time show builds a new dialog. A click stores the index, closes the dialog
 * and calls onSelected, which subclasses override and which forwards to the optional listener.
 */
package org.veltarel.finance.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 期货账户登录保持时长的选择框, 时长以秒计(与 FuturesAccountCache.getValidTime 相同), 默认 1 天
 */
public class ValidTimePicker {

    private static final String[] TEXTS = {"30分钟", "1小时", "2小时", "6小时", "12小时", "1天"};
    /**
     * Same order and length as TEXTS; index i in one matches index i in the other, for example
     * index 2 is 2 * 3600 = 7200 seconds.
     */
    private static final long[] SECONDS = {30 * 60L, 3600L, 2 * 3600L, 6 * 3600L, 12 * 3600L, 24 * 3600L};

    private final Context context;
    private int selectedIndex = SECONDS.length - 1;
    private AlertDialog dialog;
    private OnSelectListener listener;

    public ValidTimePicker(Context context) {
        this.context = context;
    }

    /**
     * 时长对应的下标, 不在列表里时为默认的 1 天
     */
    public int findIndex(long seconds) {
        for (int i = 0; i < SECONDS.length; i++) {
            if (SECONDS[i] == seconds) {
                return i;
            }
        }
        // A value in no slot, such as 0 or 90, falls back to index 5.
        return SECONDS.length - 1;
    }

    public void setSelectedIndex(int index) {
        // Out-of-range indexes are ignored, so the previous selection stays.
        if (index >= 0 && index < SECONDS.length) {
            selectedIndex = index;
        }
    }

    public String getTimeText(int index) {
        // Out-of-range indexes map to the last label, so -1 or 6 both give index 5; this uses
        // SECONDS.length, which equals TEXTS.length.
        return TEXTS[index >= 0 && index < TEXTS.length ? index : SECONDS.length - 1];
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Closes any earlier dialog first, so at most one dialog from this picker is showing.
        dismiss();
        dialog = new AlertDialog.Builder(context)
                .setSingleChoiceItems(TEXTS, selectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Stored before the callback, so the next call to show checks the chosen
                        // row.
                        selectedIndex = which;
                        d.dismiss();
                        onSelected(which, TEXTS[which], SECONDS[which]);
                    }
                })
                .create();
        dialog.show();
    }

    protected void onSelected(int index, String text, long seconds) {
        if (listener != null) {
            listener.onSelected(index, text, seconds);
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The reference is cleared whether or not the dialog was showing.
        dialog = null;
    }

    public interface OnSelectListener {
        void onSelected(int index, String text, long seconds);
    }
}
