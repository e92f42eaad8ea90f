/*
 * View contract for refreshable, paged trade lists: refresh state, load-more, errors, empty state
 * and toasts.
 */
package org.veltarel.tradeservice.base;

import com.welnolin.finance.mvp.MvpView;

/**
 * 交易View
 *
 */

public interface TradeListView extends MvpView {

    void setRefreshing(boolean refresh);

    void onLoadMore();

    void showError(String errorString);

    void onRefreshComplete();

    void showEmpty();

    void showToast(String toastString);
}
