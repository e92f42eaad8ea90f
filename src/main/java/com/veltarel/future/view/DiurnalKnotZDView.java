/*
 * ZD counterpart of the daily statement view, with the same data, loading and empty callbacks but
 * no error callback.
 */
package com.veltarel.future.view;

import com.welnolin.finance.mvp.MvpView;
import com.veltarel.future.model.ZDFuturesDiurnalKnotModule;

/**
 * 日结单
 */
public interface DiurnalKnotZDView extends MvpView {
    //返回日结单数据
    public void showDiurnalKnot(ZDFuturesDiurnalKnotModule.Data data);

    public void showLoading();

    public void hideLoading();

    public void showEmpty();
}
