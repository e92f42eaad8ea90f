/*
 * Callbacks a free-spread screen receives: spread data as an InfrastructureItem, the spread list
 * as HedgingDifferenceInfo and seasonal data as a SeasonToolModule, plus loading, empty, error and
 * load-failure states.
 */
package com.veltarel.data.entry.view;

import com.welnolin.finance.mvp.BaseView;
import com.veltarel.data.entry.module.HedgingDifferenceInfo;
import com.veltarel.data.model.InfrastructureItem;
import com.veltarel.data.model.SeasonToolModule;

/**
 * 自由价差
 */
public interface FreeSpreadsView extends BaseView {

    void showLoading();

    void showSpreadData(InfrastructureItem gdoFuOptionData);

    void showError(String msg);

    void showDifferenceInfo(HedgingDifferenceInfo spreadListModels);

    void showLoadFailure(String msg);

    void showEmpty();

    void showSeasonData(SeasonToolModule module);
}
