/*
 * ValidTimePicker subclass that gives index lookup, selection and label text shorter names, and
 * adds its own select listener. When a row is chosen in the dialog, the parent's onSelected first
 * notifies the parent's listener, and then this class notifies selectListener.
 */
package org.veltarel.finance.widget;

import android.content.Context;

/**
 * 与 ValidTimePicker 相同
 */
public class ValidTimeHelper extends ValidTimePicker {

    /**
     * Kept separate from the parent's listener, so both can be set and both fire on each choice,
     * parent first.
     */
    private OnSelectListener selectListener;

    public ValidTimeHelper(Context context) {
        super(context);
    }

    public int indexOf(long seconds) {
        return findIndex(seconds);
    }

    public void setSelected(int index) {
        setSelectedIndex(index);
    }

    public String textOf(int index) {
        return getTimeText(index);
    }

    public void setListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    protected void onSelected(int index, String text, long seconds) {
        super.onSelected(index, text, seconds);
        if (selectListener != null) {
            selectListener.onSelect(index, text, seconds);
        }
    }

    public interface OnSelectListener {
        void onSelect(int index, String text, long seconds);
    }
}
