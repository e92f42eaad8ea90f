/*
 * Stores the calendar page's filter choices and the home calendar card's cached JSON in one
 * private SharedPreferences file. Every accessor reads or writes through prefs(), so all instances
 * see the same values, and unset keys read back as 0 or "".
 */
package com.veltarel.calendar;

import android.content.Context;
import android.content.SharedPreferences;

import org.ellalix.utils.ContextUtil;

/**
 * 日历页的本地设置: 日历类型 (0财经日历 1期货日历), 重要程度 (3只看重要 0全部);
 * 首页日历卡片: app 提示 (AppTipsBean 的 json) 与卡片上显示的事件 (FinanceCalendarModule 的 json)
 */
public class AppTipsCache {

    private static final String PREFS = "calendar_app_tips";
    private static final String KEY_CALENDAR_TYPE = "calendar_type";
    private static final String KEY_IMPORTANT_TYPE = "important_type";
    private static final String KEY_APP_TIPS = "app_tips";
    private static final String KEY_CARD_EVENT = "card_event";

    private static AppTipsCache instance;

    public static synchronized AppTipsCache getInstance() {
        if (instance == null) {
            instance = new AppTipsCache();
        }
        return instance;
    }

    /**
     * Fetched on each call from the app context held by ContextUtil, which must be set before the
     * first access.
     */
    private SharedPreferences prefs() {
        return ContextUtil.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public int getCalendarType() {
        // A fresh install reads 0 here, the finance calendar.
        return prefs().getInt(KEY_CALENDAR_TYPE, 0);
    }

    public void setCalendarType(int type) {
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // read right after this sees the new type.
        prefs().edit().putInt(KEY_CALENDAR_TYPE, type).apply();
    }

    public int getImportantType() {
        // A fresh install reads 0 here, meaning all importance levels are shown.
        return prefs().getInt(KEY_IMPORTANT_TYPE, 0);
    }

    public void setImportantType(int type) {
        prefs().edit().putInt(KEY_IMPORTANT_TYPE, type).apply();
    }

    public String getAppTips() {
        // Returns "" rather than null when nothing is saved, which callers test with
        // TextUtils.isEmpty.
        return prefs().getString(KEY_APP_TIPS, "");
    }

    public void saveAppTips(String json) {
        prefs().edit().putString(KEY_APP_TIPS, json).apply();
    }

    public String getCardEvent() {
        return prefs().getString(KEY_CARD_EVENT, "");
    }

    /**
     * 空串表示卡片上没有事件
     */
    public void saveCardEvent(String json) {
        prefs().edit().putString(KEY_CARD_EVENT, json).apply();
    }
}
