/*
 * Answers the futures route with fixed values. The three availability checks all return true,
 * since isFutureSupported and isFutureAvailable defer to isFutureEnabled, so changing that one
 * return switches all three. Login state, view checks and access checks always report false. Both
 * view factories return null, so callers receive no trading view, and every other method does
 * nothing.
 */
package com.veltarel.future.router;

import android.app.Activity;
import android.content.Context;

import org.veltarel.finance.arouter.future.IFutureIProvider;
import org.veltarel.finance.bean.QuotesBean;

/**
 * 期货交易模块IProvider的实现类。本应用自带交易页（MainActivity 的交易 tab），所以交易总是开着；
 * 行情详情里的交易视图（createFutureView 等）属于不在本构建里的第二套行情详情，这里不提供
 */
public class FutureIProviderImpl implements IFutureIProvider {

    /**
     * 行情首页的“实盘交易”“交易规则”入口据此显示
     */
    @Override
    public boolean isFutureEnabled() {
        return true;
    }

    @Override
    public boolean isFutureSupported(Context context) {
        // Ignores the context and gives the same answer as isFutureEnabled.
        return isFutureEnabled();
    }

    @Override
    public boolean isFutureAvailable(Context context) {
        return isFutureEnabled();
    }

    @Override
    public boolean isFutureLoggedIn() {
        return false;
    }

    @Override
    public boolean isFutureView(Object view) {
        return false;
    }

    @Override
    public boolean checkFutureAccess(Activity activity, int from) {
        // Always false, whatever activity and from value are passed.
        return false;
    }

    @Override
    public void setFutureMode(int mode) {

    }

    @Override
    public Object createFutureViewWithParams(Activity activity, Object dialog) {
        return null;
    }

    @Override
    public Object createFutureView(Activity activity) {
        return null;
    }

    @Override
    public void bindQuotesWithParams(Object view, QuotesBean quotesBean, int moving, String preId, String nextId) {

    }

    @Override
    public void bindQuotes(Object view, QuotesBean quotesBean, boolean moving) {

    }

    @Override
    public void refreshFuture(Activity activity) {

    }

    @Override
    public void updatePrice(Object futureView, float price) {

    }

    @Override
    public void releaseFutureView(Object futureView) {

    }

    @Override
    public void init(Context context) {

    }
}
