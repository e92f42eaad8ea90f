/*
 * Response wrapper; the presenter passes data on only when status is 1000 and data is set.
 */
package com.veltarel.futurehome.model;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 资金流向接口返回
 */
public class FundFlowModelInfo extends BaseRespModel {

    public FundFlowModel data;
}
