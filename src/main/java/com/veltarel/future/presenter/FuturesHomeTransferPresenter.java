/*
 * Abstract presenter binding BankAccountView to FuturesTradeHomeTransferInfo responses. Subclasses
 * supply the request through loadHomeTransfer.
 */
package com.veltarel.future.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.future.model.FuturesTradeHomeTransferInfo;
import com.veltarel.future.view.BankAccountView;

public abstract class FuturesHomeTransferPresenter extends BasePresenter<BankAccountView, FuturesTradeHomeTransferInfo> {


    public FuturesHomeTransferPresenter(Context context) {
        super(context);
    }

    abstract public void loadHomeTransfer();
}
