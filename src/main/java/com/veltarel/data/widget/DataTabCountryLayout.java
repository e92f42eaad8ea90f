/*
 * Builds one text tab per country and keeps the selected tab bold and in the accent color. Every
 * selection restyles all tabs through updateTabStyle, but the listener hears only selections made
 * while the silent flag is off. setTabDataList and selectCountry raise that flag around their own
 * changes, so rebuilding the list or syncing the selection from code never reports a country
 * change back to the caller.
 */
package com.veltarel.data.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.veltarel.data.R;
import com.veltarel.data.model.DataCountryModel;

import java.util.List;

import cn.feng.skin.manager.d.b_2;

/**
 * 经济指标的国家标签: 每个标签同宽 (setTabWidth), 选中加粗为主色; 用户切换时通知 TabCountryListener,
 * selectCountry 只移动选中项, 不通知
 */
public class DataTabCountryLayout extends TabLayout {

    public interface TabCountryListener {
        void onCountryChanged(String country);
    }

    /**
     * Width given to each tab's TextView when setTabDataList creates it; changing it later does
     * not resize existing tabs, so set it before loading the list.
     */
    private int tabWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private TabCountryListener listener;
    /**
     * True while this class changes tabs itself; onTabSelected then still restyles but skips the
     * listener.
     */
    private boolean silent;

    public DataTabCountryLayout(Context context) {
        super(context);
        init();
    }

    public DataTabCountryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                updateTabStyle();
                // The reported country is the tab text, which setTabDataList sets from the model's
                // country field, the same string selectCountry matches on.
                if (!silent && listener != null && tab.getText() != null) {
                    listener.onCountryChanged(tab.getText().toString());
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }

    public void setTabWidth(int tabWidth) {
        this.tabWidth = tabWidth;
    }

    public void setTabCountrySelectListener(TabCountryListener listener) {
        this.listener = listener;
    }

    public void setTabDataList(List<DataCountryModel> countries) {
        silent = true;
        removeAllTabs();
        if (countries != null) {
            for (DataCountryModel country : countries) {
                TextView textView = new TextView(getContext());
                textView.setGravity(Gravity.CENTER);
                textView.setText(country.country);
                textView.setLayoutParams(new ViewGroup.LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                // Only a positive width becomes a minimum: with 200 the view is at least 200 px
                // wide, while the default WRAP_CONTENT (-2) gives a minimum of 0.
                textView.setMinWidth(tabWidth > 0 ? tabWidth : 0);
                addTab(newTab().setText(country.country).setCustomView(textView), false);
            }
        }
        silent = false;
        // Restyles once after the rebuild, because tabs added with selection off start with
        // default text styling.
        updateTabStyle();
    }

    public void selectCountry(String country) {
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab != null && tab.getText() != null && TextUtils.equals(country, tab.getText())) {
                // Only the first tab whose text equals country is selected; with no match the
                // selection stays as it is. The flag is cleared right after select(), which works
                // because the selection callback runs inside that call.
                silent = true;
                tab.select();
                silent = false;
                return;
            }
        }
    }

    /**
     * 按当前皮肤重设各标签文字颜色
     */
    public void updateTabStyle() {
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab == null || !(tab.getCustomView() instanceof TextView)) {
                continue;
            }
            TextView textView = (TextView) tab.getCustomView();
            // Tabs are matched to the selection by index, so with no selected tab (position -1)
            // every tab gets the plain sub-text color.
            boolean selected = i == getSelectedTabPosition();
            textView.getPaint().setFakeBoldText(selected);
            textView.setTextColor(b_2.b().a(selected ? R.color.public_blue_color : R.color.sk_main_sub_text));
        }
    }
}
