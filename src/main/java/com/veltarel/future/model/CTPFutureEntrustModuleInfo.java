/*
 * Response wrapper carrying a list of CTPFutureTradeEntrustModel records in its data field.
 */
package com.veltarel.future.model;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

public class CTPFutureEntrustModuleInfo extends BaseRespModel {
    public List<CTPFutureTradeEntrustModel> data;
}
