/*
 * Shows a scrollable, focusable dropdown built from CompanyItemModel rows, in which header rows
 * are bold labels and every other row can be clicked. A click dismisses the window and then
 * reports the chosen name. Dismissal by any route, a click or a touch outside, also reaches
 * onPopupDismiss through the dismiss listener. setCompanyList can be called again to rebuild the
 * contents, and show anchors the window below a view.
 */
package com.veltarel.data.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veltarel.data.model.CompanyHeaderType;
import com.veltarel.data.model.CompanyItemModel;

import java.util.List;

/**
 * 经济指标的更多国家: 按首字母分组的国家列表, 点选后通知并关闭
 */
public class CountryPopup {

    public interface CountryPopupListener {
        void onCountrySelected(String country);

        void onPopupDismiss();
    }

    private final Context context;
    private final PopupWindow popupWindow;
    private final LinearLayout content;
    /**
     * Set after construction and read only inside the callbacks, so it may be null or replaced at
     * any time; both callbacks check it for null.
     */
    private CountryPopupListener listener;

    public CountryPopup(Context context, int height) {
        this.context = context;
        ScrollView scrollView = new ScrollView(context);
        scrollView.setBackgroundColor(Color.WHITE);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(content);
        // The last argument makes the window focusable so it takes input focus; the width fills
        // the parent and the height is the caller's pixel value.
        popupWindow = new PopupWindow(scrollView, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        // A background drawable, even a transparent one, is set together with setOutsideTouchable
        // so that touches outside can dismiss the window.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onPopupDismiss();
                }
            }
        });
    }

    public void setPopupListener(CountryPopupListener listener) {
        this.listener = listener;
    }

    public void setCompanyList(List<CompanyItemModel> list) {
        content.removeAllViews();
        // 12dp in pixels; rows get full padding at the sides and half of it vertically, for
        // example 24px and 12px at density 2.0.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        // final so that the click listener can capture the item.
        for (final CompanyItemModel item : list) {
            TextView tv = new TextView(context);
            tv.setPadding(pad, pad / 2, pad, pad / 2);
            tv.setText(item.getCompanyName());
            // Header rows get no click listener, so tapping a letter does nothing.
            if (item.getType() instanceof CompanyHeaderType) {
                tv.getPaint().setFakeBoldText(true);
            } else {
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissed before the listener is told, so the window is already closing
                        // when onCountrySelected runs.
                        popupWindow.dismiss();
                        if (listener != null) {
                            listener.onCountrySelected(item.getCompanyName());
                        }
                    }
                });
            }
            content.addView(tv);
        }
    }

    public void show(View anchor) {
        // Places the window below the anchor, aligned to its bottom-left corner.
        popupWindow.showAsDropDown(anchor);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }
}
