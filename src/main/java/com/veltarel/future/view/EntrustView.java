/*
 * Callbacks for an XJY order list, with separate refresh and load-more indicators.
 */
package com.veltarel.future.view;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.MvpView;
import com.veltarel.future.model.XJYFuturesEntrustModuleInfo;

public interface EntrustView extends MvpView {
    public void setRefreshing(boolean isRefreshing);

    public void setLoadingMore(boolean isLoadingMore);

    /**
     * Errors arrive through two callbacks: one takes only the VolleyError, the other also takes a
     * flag saying whether the failure came from a refresh.
     */
    public void showError(VolleyError error);

    public void showErrorWithFlag(VolleyError error, boolean isRefresh);

    public void showEntrustList(XJYFuturesEntrustModuleInfo info);

    public void showLoading();

    public void hideLoading();

    public void showEmpty();

    public void showNetworkError();
}
