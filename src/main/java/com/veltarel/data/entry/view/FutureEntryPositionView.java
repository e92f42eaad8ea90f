/*
 * FutureEntryPositionPresenter calls showData only with a non-empty list. It calls
 * showNetworkError both for bad replies and for transport failures.
 */
package com.veltarel.data.entry.view;

import com.welnolin.finance.mvp.BaseView;
import com.veltarel.data.entry.module.FutureEntryPositionModel;
import java.util.List;

/**
 * 持仓分析
 */
public interface FutureEntryPositionView extends BaseView {

    void showData(List<FutureEntryPositionModel> data);

    void showNetworkError();

    void showEmpty();

    void showLoading();
}
