/*
 * Contract a presenter uses to move the long/short position ratio screen between loading, loaded
 * data and an error message.
 */
package com.veltarel.futurehome.view;

import com.welnolin.finance.mvp.BaseView;
import com.veltarel.futurehome.model.BuyAndSellRatioData;

/**
 * 多空持仓比例页面
 */
public interface BuyAndSellRatioView extends BaseView {

    void showLoading();

    void showData(BuyAndSellRatioData module);

    void showError(String msg);
}
