/*
 * Horizontal row with a fixed label that takes the spare width and the formatted date at the right
 * end. Tapping the row opens a single-date CalendarDialog seeded with showTime. The confirmed date
 * goes to the listener together with the dialog, which leaves closing to the listener; with no
 * listener, the dialog just closes. showTime changes only through setShowTime, so picking a date
 * does not update the displayed text by itself.
 */
package org.veltarel.finance.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 显示当前日期的一行, 点击弹出 CalendarDialog 选一个日期
 */
public class SingleDatePickerLayout extends LinearLayout {

    private final TextView dateText;
    private Date showTime = new Date();
    private OnCompletePickListener listener;

    public SingleDatePickerLayout(Context context) {
        this(context, null);
    }

    public SingleDatePickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp converted to pixels, for example 36 px at density 3.0; the cast truncates any
        // fraction.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        TextView label = new TextView(context);
        label.setText("查询日期");
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Zero width with weight 1 lets the label fill the remaining space and pushes the date to
        // the right end.
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        dateText = new TextView(context);
        dateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(dateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        updateText();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap and opens at the date currently shown.
                new CalendarDialog(getContext(), showTime, new CalendarDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(CalendarDialog dialog, Date startDate, Date endDate) {
                        if (listener != null) {
                            listener.onPicked(dialog, startDate);
                        } else {
                            dialog.dismiss();
                        }
                    }
                }).show();
            }
        });
    }

    public void setOnCompletePickListener(OnCompletePickListener listener) {
        this.listener = listener;
    }

    /* 显示的日期 */
    public void setShowTime(Date date) {
        // A null date is ignored, so the previous date and text stay.
        if (date != null) {
            showTime = date;
            updateText();
        }
    }

    private void updateText() {
        // Zero-padded year-month-day text; a new formatter is made on each call.
        dateText.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(showTime));
    }

    public interface OnCompletePickListener {
        /* 在对话框里选定, 由回调决定是否关闭对话框 */
        void onPicked(CalendarDialog dialog, Date date);

        /* 不经对话框选定 */
        default void onPicked(Date date) {
            // Passes a null dialog, so an implementation of the two-argument method must check for
            // null before calling dismiss.
            onPicked(null, date);
        }
    }
}
