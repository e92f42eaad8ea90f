/*
 * Callbacks for a transfer screen: the transfer result, an error message, and showing or hiding
 * the loading state.
 */
package com.veltarel.future.view;

import com.welnolin.finance.mvp.MvpView;
import com.veltarel.future.model.FuturesTransferInfo;

public interface FuturesTransferView extends MvpView{
    public void showTransferInfo(FuturesTransferInfo info);

    public void showError(String message);

    public void showLoading();

    public void hideLoading();
}
