/*
 * Ties BaseTradeListPresenter to BaseTradeEmptyView and adds nothing beyond passing the context to
 * the superclass.
 */
package com.veltarel.future.presenter;

import android.content.Context;

import org.veltarel.tradeservice.base.BaseTradeEmptyView;
import org.veltarel.tradeservice.base.BaseTradeListPresenter;

public class FuturePresenter extends BaseTradeListPresenter<BaseTradeEmptyView> {

    public FuturePresenter(Context context) {
        super(context);
    }
}
