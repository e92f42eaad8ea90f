/*
 * Callbacks for the ZD trade home transfer section: transfer info, loading on and off, and an
 * empty state.
 */
package com.veltarel.future.view;

import com.welnolin.finance.mvp.MvpView;
import com.veltarel.future.model.ZDFuturesTradeHomeTransferInfo;

public interface ZDTradeHomeTransferView extends MvpView{
    public void showTransferInfo(ZDFuturesTradeHomeTransferInfo info);

    public void showLoading();

    public void hideLoading();

    public void showEmpty();
}
