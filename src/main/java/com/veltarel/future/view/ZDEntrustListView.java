/*
 * Callbacks for the ZD order list, with refresh and load-more indicators and a second loading
 * variant, showLoading2.
 */
package com.veltarel.future.view;

import com.android.volley.VolleyError;
import com.welnolin.finance.mvp.MvpView;
import com.veltarel.future.model.ZDFuturesEntrustModuleInfo;

public interface ZDEntrustListView extends MvpView {
    public void setRefreshing(boolean isRefreshing);

    public void setLoadingMore(boolean isLoadingMore);

    /**
     * As in EntrustView, an error arrives either alone or with a flag saying whether it came from
     * a refresh.
     */
    public void showError(VolleyError error);

    public void showErrorWithFlag(VolleyError error, boolean isRefresh);

    public void showEntrustList(ZDFuturesEntrustModuleInfo info);

    public void showLoading();

    public void hideLoading();

    public void showEmpty();

    public void showLoading2();
}
