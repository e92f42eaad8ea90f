/*
 * The screen TradeTransferPresenter reports to: showLoading, then showTransferInfo, showEmpty for
 * status 1010, or showNetworkError.
 */
package com.welnolin.futures.trade.view;

import com.welnolin.finance.mvp.BaseView;
import com.welnolin.futures.trade.models.TradeHomeTransferInfo;

public interface TradeTransferView extends BaseView {

    void showLoading();

    void showNetworkError();

    void showEmpty();

    void showTransferInfo(TradeHomeTransferInfo info);
}
