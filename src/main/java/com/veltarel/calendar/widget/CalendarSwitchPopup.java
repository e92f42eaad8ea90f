/*
 * Dropdown for choosing the calendar type. The constructor builds one clickable text row per name,
 * and each row's index is its type. A click stores the type in AppTipsCache, closes the popup and
 * only then calls the listener, so the listener already sees the saved type. The popup takes focus
 * and closes when the user touches outside it.
 */
package com.veltarel.calendar.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltarel.calendar.AppTipsCache;

/**
 * 日历类型切换: 财经日历 (0) / 期货日历 (1), 选中后存入 AppTipsCache
 */
public class CalendarSwitchPopup {

    public interface OnSwitchSelectedListener {
        void onSwitchSelected(int switchType);
    }

    private final PopupWindow popupWindow;
    private OnSwitchSelectedListener listener;

    public CalendarSwitchPopup(Activity activity) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        String[] names = {"财经日历", "期货日历"};
        // 12dp converted to pixels for the current screen; rows use twice this value horizontally.
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        for (int i = 0; i < names.length; i++) {
            // Copied into a final local so each click handler keeps its own index: 0 for the first
            // name and 1 for the second.
            final int type = i;
            TextView item = new TextView(activity);
            item.setText(names[i]);
            item.setPadding(pad * 2, pad, pad * 2, pad);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppTipsCache.getInstance().setCalendarType(type);
                    popupWindow.dismiss();
                    if (listener != null) {
                        listener.onSwitchSelected(type);
                    }
                }
            });
            content.addView(item);
        }
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Set together with the non-null background above so that touches outside the window
        // dismiss it.
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Only one listener is held; a new one replaces the old one, and null turns the callback off.
     */
    public void setOnSwitchSelectedListener(OnSwitchSelectedListener listener) {
        this.listener = listener;
    }

    public void showAt(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }
}
