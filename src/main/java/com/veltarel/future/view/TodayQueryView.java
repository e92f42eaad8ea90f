/*
 * Extends LceView for today's trade records. TodayQueryPresenter calls hideRefresh on every reply,
 * showPasswordDialog on status 801 and showEmpty2 on 1010.
 */
package com.veltarel.future.view;

import com.welnolin.finance.mvp.lce.LceView;
import com.veltarel.future.model.XJYFuturesQueryTodaySuccessModuleInfo;

/**
 * 今日交易记录查询
 */

public interface TodayQueryView extends LceView<XJYFuturesQueryTodaySuccessModuleInfo>{
    public void showEmpty2();

    public void hideRefresh();

    public void showPasswordDialog();

    public void showTodayTrades(XJYFuturesQueryTodaySuccessModuleInfo info);
}
