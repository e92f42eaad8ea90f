/*
 * Presenter for the market page that sends no requests itself, since each sub-page loads its own
 * data; the model type is fixed to BaseModel and only the context is passed up.
 */
package com.welnolin.finance.mvp;

import android.content.Context;

/**
 * 市场页面的Presenter, 数据由子页面各自请求
 */
public class MarketPresenter<V extends MvpView> extends BasePresenter<V, BaseModel> {

    public MarketPresenter(Context context) {
        super(context);
    }
}
