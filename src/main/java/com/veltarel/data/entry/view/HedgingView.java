/*
 * HedgingPresenter uses showDifferenceInfo, showSpreadEmpty and showSpreadError for the spread
 * list. It uses showLoading, showData, showEmpty and showError for the report.
 */
package com.veltarel.data.entry.view;

import com.welnolin.finance.mvp.BaseView;
import com.veltarel.data.entry.module.HedgingDifferenceInfo;
import com.veltarel.data.entry.module.HedgingModel;

/**
 * 套利分析
 */
public interface HedgingView extends BaseView {

    void showLoading();

    void showData(HedgingModel hedgingModel);

    void showError(String string);

    void showEmpty();

    void showDifferenceInfo(HedgingDifferenceInfo differenceInfo);

    void showSpreadError(String error);

    void showSpreadEmpty();
}
