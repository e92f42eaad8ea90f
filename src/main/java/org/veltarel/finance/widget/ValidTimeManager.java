/*
 * ValidTimePicker subclass that renames selection and label lookup, adds a callback listener, and
 * exposes dismiss as release. A choice in the dialog first reaches the parent's listener and then
 * this callback.
 */
package org.veltarel.finance.widget;

import android.content.Context;

/**
 * 与 ValidTimePicker 相同
 */
public class ValidTimeManager extends ValidTimePicker {

    private ValidTimeListener callback;

    public ValidTimeManager(Context context) {
        super(context);
    }

    public void select(int index) {
        setSelectedIndex(index);
    }

    public String textAt(int index) {
        return getTimeText(index);
    }

    public void setCallback(ValidTimeListener callback) {
        this.callback = callback;
    }

    /**
     * Closes the dialog if it is showing and drops the reference; the callback and the selected
     * index are kept.
     */
    public void release() {
        dismiss();
    }

    @Override
    protected void onSelected(int index, String text, long seconds) {
        super.onSelected(index, text, seconds);
        if (callback != null) {
            callback.onValidTimeSelected(index, text, seconds);
        }
    }

    public interface ValidTimeListener {
        void onValidTimeSelected(int index, String text, long seconds);
    }
}
