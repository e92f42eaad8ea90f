/*
 * Only forwards the context to BasePresenter and defines no methods of its own, so the page gets
 * base presenter behaviour alone.
 */
package com.veltarel.future.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.finance.mvp.BaseView;

/**
 * 期货客服中心首页；页面只打开客服，不请求数据
 */
public class FuturesKefuIndexPresenter extends BasePresenter<BaseView, BaseRespModel> {

    public FuturesKefuIndexPresenter(Context context) {
        super(context);
    }
}
