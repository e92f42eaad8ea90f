/*
 * Shared base for trade presenters whose view is a TradeDataView and whose model is a
 * BaseRespModel; it adds only the context constructor.
 */
package org.veltarel.tradeservice.base;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 基础交易Presenter
 */

public abstract class BaseTradePresenter<V extends TradeDataView> extends BasePresenter<V, BaseRespModel> {

    public BaseTradePresenter(Context context) {
        super(context);
    }
}
