/*
 * Callbacks for the main-contract rise and fall ranking; success delivers a
 * FutureMainQuoteRankModule and failure a message, each tagged with isAutoRefresh.
 */
package com.veltarel.futurehome.view;

import com.welnolin.finance.mvp.BaseView;
import com.veltarel.futurehome.model.FutureMainQuoteRankModule;

/**
 * 主力涨跌
 */
public interface MainRiseAndFallView extends BaseView {

    void onRankLoaded(boolean isAutoRefresh, FutureMainQuoteRankModule rankModule);

    void onLoadError(boolean isAutoRefresh, String msg);
}
