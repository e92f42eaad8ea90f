/*
 * Abstract presenter whose one added step is submit, which takes a trade code, three passwords, a
 * trade type and a bank number.
 */
package com.veltarel.future.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.finance.mvp.MvpView;

/**
 * BasePresenter takes the view type first and the model type second, so T and V are passed to it
 * swapped.
 */
public abstract class BaseFuturePresenter<T extends BaseRespModel, V extends MvpView> extends BasePresenter<V, T> {

    public BaseFuturePresenter(Context context) {
        super(context);
    }

    public abstract void submit(String tradeCode, String tradePwd, String futurePwd, String bankPwd, String tradeType, String bankNo);

}
