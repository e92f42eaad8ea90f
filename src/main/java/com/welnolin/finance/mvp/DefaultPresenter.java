/*
 * Presenter for pages that send no requests of their own: it fixes the model type to BaseModel and
 * only passes the context up to BasePresenter.
 */
package com.welnolin.finance.mvp;

import android.content.Context;

/**
 * 没有自己请求的页面使用的默认Presenter
 */
public class DefaultPresenter<V extends MvpView> extends BasePresenter<V, BaseModel> {

    public DefaultPresenter(Context context) {
        super(context);
    }
}
