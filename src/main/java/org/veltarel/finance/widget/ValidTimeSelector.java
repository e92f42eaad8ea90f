/*
 * ValidTimePicker subclass with its own names for index lookup, selection and label text, plus a
 * time-select listener. On a choice, the parent's onSelected notifies the parent's listener first,
 * and then timeSelectListener gets the same index, label and seconds.
 */
package org.veltarel.finance.widget;

import android.content.Context;

/**
 * 与 ValidTimePicker 相同
 */
public class ValidTimeSelector extends ValidTimePicker {

    /**
     * Independent of the parent's listener; both are called when set.
     */
    private OnTimeSelectListener timeSelectListener;

    public ValidTimeSelector(Context context) {
        super(context);
    }

    public int indexOf(long seconds) {
        return findIndex(seconds);
    }

    public void select(int index) {
        setSelectedIndex(index);
    }

    public String getLabel(int index) {
        return getTimeText(index);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.timeSelectListener = listener;
    }

    @Override
    protected void onSelected(int index, String text, long seconds) {
        super.onSelected(index, text, seconds);
        if (timeSelectListener != null) {
            timeSelectListener.onTimeSelected(index, text, seconds);
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelected(int index, String text, long seconds);
    }
}
