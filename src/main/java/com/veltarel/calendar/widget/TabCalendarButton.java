/*
 * Horizontally scrolling strip of day tabs around today. refresh rebuilds count tabs starting
 * count/2 days back. Each tab stores its year, month and day and is selected if its index equals
 * the stored position. A click selects the tab and then tells the listener. The selection is kept
 * only as an index, so after a refresh on a new day the same index points to a different date.
 * setPosition(String) finds the index for a yyyyMMdd date.
 */
package com.veltarel.calendar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * 日期条: count 天, 以今天为中间一天 (count 21 时为前后各 10 天)
 */
public class TabCalendarButton extends HorizontalScrollView {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday comes first.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    public interface OnCheckedChangeListener {
        void onChecked(int position, TabCalendarView tabCalendarView);
    }

    /**
     * Read only by refresh. With 21 the strip runs from 10 days back to 10 ahead; with 20 it runs
     * from 10 back to 9 ahead.
     */
    public int count = 21;
    /**
     * -1 means nothing is selected, and getCurTabCalendarView then returns null.
     */
    private int position = -1;
    private final LinearLayout container;
    private OnCheckedChangeListener listener;

    public TabCalendarButton(Context context) {
        this(context, null);
    }

    public TabCalendarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        addView(container);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 重新生成日期 (跨天后今天会变)
     */
    public void refresh() {
        // The tabs are rebuilt from scratch, so references to earlier TabCalendarView objects no
        // longer point to children.
        container.removeAllViews();
        Calendar cal = Calendar.getInstance();
        // -count / 2 truncates toward zero, so count 21 moves back 10 days.
        cal.add(Calendar.DAY_OF_MONTH, -count / 2);
        int width = (int) (48 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            final int index = i;
            TabCalendarView tab = new TabCalendarView(getContext());
            tab.year = cal.get(Calendar.YEAR);
            // Calendar.MONTH starts at 0, so 1 is added to match the 1-12 range of
            // TabCalendarView.month.
            tab.month = cal.get(Calendar.MONTH) + 1;
            tab.day = cal.get(Calendar.DAY_OF_MONTH);
            tab.setText(WEEK[cal.get(Calendar.DAY_OF_WEEK) - 1] + "\n" + tab.day);
            tab.setSelected(i == position);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setPosition(index);
                    if (listener != null) {
                        listener.onChecked(index, (TabCalendarView) v);
                    }
                }
            });
            container.addView(tab, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
            // Adding a day rolls over into the next month and year, so the strip can cross month
            // ends.
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        scrollToPosition();
    }

    public void setPosition(int position) {
        this.position = position;
        // Any other tab is deselected; a position outside the strip selects none but is still
        // stored.
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setSelected(i == position);
        }
        scrollToPosition();
    }

    /**
     * @param date yyyyMMdd; 不在日期条内时不变
     */
    public void setPosition(String date) {
        for (int i = 0; i < container.getChildCount(); i++) {
            TabCalendarView tab = (TabCalendarView) container.getChildAt(i);
            // Month and day are zero-padded to match the yyyyMMdd input, so month 3, day 7 ends in
            // "0307".
            String tabDate = String.format("%d%02d%02d", tab.year, tab.month, tab.day);
            if (tabDate.equals(date)) {
                setPosition(i);
                return;
            }
        }
    }

    public TabCalendarView getCurTabCalendarView() {
        if (position < 0 || position >= container.getChildCount()) {
            return null;
        }
        return (TabCalendarView) container.getChildAt(position);
    }

    private void scrollToPosition() {
        final TabCalendarView tab = getCurTabCalendarView();
        if (tab != null) {
            // Posted so the scroll runs after layout, when the tab's left edge and widths are
            // known; the offset centres the tab in the visible width.
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }
}
