/*
 * View contract driven by QuotesLHBPresenter: showLoading before each request, then showData with
 * the data and the requested code, or showError.
 */
package com.veltarel.futurelhb.view;

import com.welnolin.finance.mvp.BaseView;
import com.veltarel.futurelhb.model.FuturesDragonTigerData;

/**
 * 龙虎榜
 */
public interface QuotesLHBView extends BaseView {

    void showLoading();

    void showData(FuturesDragonTigerData fdtData, String code);

    void showContent();

    void showError();
}
