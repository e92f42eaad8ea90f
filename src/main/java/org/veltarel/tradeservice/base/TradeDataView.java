/*
 * Callback contract for trade data screens: one loaded response, an error message, or an empty
 * result.
 */
package org.veltarel.tradeservice.base;

import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.finance.mvp.MvpView;

/**
 * 通用交易数据View
 *
 */

public interface TradeDataView<T extends BaseRespModel> extends MvpView {

    void onDataLoaded(T respModel);

    void onError(String msg);

    void onEmpty();
}
