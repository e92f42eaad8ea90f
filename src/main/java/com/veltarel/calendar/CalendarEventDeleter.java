/*
 * Keeps the home calendar card in step with the JSON cached in AppTipsCache. resume() parses the
 * cached card event and either shows it on the MainCardView or hides the view. pause() stops the
 * view's countdown. The static delete(id) removes an event by id from both the cached tips and the
 * cached card, so the next resume() hides the card.
 */
package com.veltarel.calendar;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.veltarel.calendar.model.AppTipsBean;
import com.veltarel.calendar.model.FinanceCalendarModule;

import org.ellalix.utils.GsonUtil;

/**
 * 首页日历卡片的控制: resume 时把 AppTipsCache 中的卡片事件显示到 MainCardView (无事件时隐藏卡片),
 * pause 时停止倒计时; delete 把该 id 的事件从缓存的 app 提示和卡片中去掉
 */
public class CalendarEventDeleter {

    private final Context context;
    private final MainCardView cardView;

    public CalendarEventDeleter(Context context, MainCardView cardView) {
        this.context = context;
        this.cardView = cardView;
    }

    /**
     * 有卡片事件时可用
     */
    public static boolean isEnabled() {
        // Becomes false once delete() stores "" for the card event.
        return !TextUtils.isEmpty(AppTipsCache.getInstance().getCardEvent());
    }

    public void resume() {
        if (cardView == null) {
            return;
        }
        // Stays null when nothing is cached, which sends the flow to the hide branch below.
        FinanceCalendarModule event = null;
        String json = AppTipsCache.getInstance().getCardEvent();
        if (!TextUtils.isEmpty(json)) {
            event = GsonUtil.getGson().fromJson(json, FinanceCalendarModule.class);
        }
        // An event without a timestamp cannot drive the countdown, so it is treated the same as no
        // event. The countdown is stopped before the view is hidden so that no timer outlives the
        // hidden card.
        if (event == null || TextUtils.isEmpty(event.timestamp)) {
            cardView.stopCountDown();
            cardView.setVisibility(View.GONE);
            return;
        }
        // The view is made visible before setUI, so the card is shown as soon as it is filled and
        // its countdown starts.
        cardView.setVisibility(View.VISIBLE);
        cardView.setUI(event);
    }

    public void pause() {
        if (cardView != null) {
            cardView.stopCountDown();
        }
    }

    public static void delete(Context context, String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        Gson gson = GsonUtil.getGson();
        AppTipsCache cache = AppTipsCache.getInstance();
        String json = cache.getAppTips();
        if (!TextUtils.isEmpty(json)) {
            AppTipsBean tips = gson.fromJson(json, AppTipsBean.class);
            if (tips != null) {
                // Only an exact id match clears an entry, and calendar and custom_calendar are
                // checked independently, so one id may clear both.
                if (tips.calendar != null && TextUtils.equals(id, tips.calendar.id)) {
                    tips.calendar = null;
                }
                if (tips.custom_calendar != null && TextUtils.equals(id, tips.custom_calendar.id)) {
                    tips.custom_calendar = null;
                }
                // The tips are saved back even when no entry matched, which rewrites the same
                // content in Gson's own formatting.
                cache.saveAppTips(gson.toJson(tips));
            }
        }
        String card = cache.getCardEvent();
        if (!TextUtils.isEmpty(card)) {
            FinanceCalendarModule event = gson.fromJson(card, FinanceCalendarModule.class);
            if (event != null && TextUtils.equals(id, event.id)) {
                // Storing "" rather than removing the key makes getCardEvent, isEnabled and resume
                // all treat the card as empty.
                cache.saveCardEvent("");
            }
        }
    }
}
