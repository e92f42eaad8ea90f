/*
 * VarietyCyclePresenter drives the recommendation through showLoading, showRecommendation,
 * showContent and showError. It drives seasonal data through showSeasonTool and showContractError,
 * and never calls showNetworkError.
 */
package com.veltarel.data.entry.view;

import com.welnolin.finance.mvp.BaseView;
import com.veltarel.data.entry.module.VarieyCycleRecommenModel;
import com.veltarel.data.model.SeasonToolModule;

/**
 * 品种周期
 */
public interface VarietyCycleView extends BaseView {

    void showRecommendation(VarieyCycleRecommenModel recommendation);

    void showError(String msg);

    void showLoading();

    void showContent();

    void showSeasonTool(SeasonToolModule module);

    void showContractError(String msg);

    void showNetworkError();
}
