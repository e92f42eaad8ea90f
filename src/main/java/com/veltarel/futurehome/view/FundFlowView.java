/*
 * Callbacks for the fund flow screen: one delivers the loaded FundFlowModel, the other an error
 * message.
 */
package com.veltarel.futurehome.view;

import com.welnolin.finance.mvp.BaseView;
import com.veltarel.futurehome.model.FundFlowModel;

/**
 * 资金流向
 */
public interface FundFlowView extends BaseView {

    void onFundFlowLoaded(FundFlowModel model);

    void onLoadError(String msg);
}
