/*
 * ZD order view that reports outcomes as a status code with a message, or as a Throwable flagged
 * by refresh, alongside the list, loading and empty callbacks.
 */
package com.veltarel.future.view;

import com.welnolin.finance.mvp.MvpView;
import com.veltarel.future.model.ZDFuturesEntrustModuleInfo;

public interface ZDEntrustView extends MvpView {
    public void setRefreshing(boolean isRefreshing);

    public void showEntrustList(ZDFuturesEntrustModuleInfo info);

    public void showStatus(String statusCode, String message);

    public void showException(Throwable error, boolean isRefresh);

    public void showLoading();

    public void showEmpty();

    public void hideLoading();
}
