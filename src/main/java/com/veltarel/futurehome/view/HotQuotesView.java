/*
 * Callbacks for the hot quotes list; the loaded beans and the error message each arrive with an
 * isAutoRefresh flag telling which kind of load produced them.
 */
package com.veltarel.futurehome.view;

import com.welnolin.finance.mvp.BaseView;
import com.veltarel.futurehome.model.HotQuoteBean;

import java.util.List;

/**
 * 热门行情
 */
public interface HotQuotesView extends BaseView {

    void onQuotesLoaded(boolean isAutoRefresh, List<HotQuoteBean> quoteBeans);

    void onLoadError(boolean isAutoRefresh, String msg);
}
