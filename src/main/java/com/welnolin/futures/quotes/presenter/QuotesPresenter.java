/*
 * Presenter bound to a BaseQuotesView that adds no behaviour; it only forwards the context to
 * BasePresenter.
 */
package com.welnolin.futures.quotes.presenter;

import android.content.Context;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.futures.quotes.view.BaseQuotesView;

public class QuotesPresenter extends BasePresenter<BaseQuotesView, BaseRespModel> {
    public QuotesPresenter(Context context) {
        super(context);
    }

}
