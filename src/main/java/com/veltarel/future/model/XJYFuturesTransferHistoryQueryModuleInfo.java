/*
 * Response envelope carrying one page of transfer history in data.
 */
package com.veltarel.future.model;

import com.welnolin.finance.mvp.BaseRespModel;

public class XJYFuturesTransferHistoryQueryModuleInfo extends BaseRespModel {

    public XJYFuturesTransferHistoryQueryModule data;

}
