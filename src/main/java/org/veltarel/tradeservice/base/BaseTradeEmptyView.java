package org.veltarel.tradeservice.base;

import com.welnolin.finance.mvp.MvpView;

/**
 * 交易列表空页面显示
 *
 */

public interface BaseTradeEmptyView extends MvpView {
}
