/*
 * Receives HedgingSelectPresenter's type list, or an error text that is the server's desc or the
 * default message.
 */
package com.veltarel.data.entry.view;

import com.welnolin.finance.mvp.BaseView;
import com.veltarel.data.entry.module.HedgingTypeModelInfo;

/**
 * 套利品种选择
 */
public interface HedgingSelectView extends BaseView {

    void showHedgingData(HedgingTypeModelInfo hedgingTypeModelInfo);

    void showError(String str);
}
