/*
 * Callbacks for the XJY daily statement screen: the statement's Data section, loading on and off,
 * an empty state and an error without arguments.
 */
package com.veltarel.future.view;

import com.welnolin.finance.mvp.MvpView;
import com.veltarel.future.model.XJYFuturesDiurnalKnotModule;

/**
 * XJY:交易页日结单
 */

public interface DiurnalKnotView extends MvpView {
    //返回日结单数据
    public void showDiurnalKnot(XJYFuturesDiurnalKnotModule.Data data);

    public void showLoading();

    public void hideLoading();

    public void showEmpty();

    public void showError();
}
