/*
 * Response wrapper whose data is a list of CTPFuturesTransferQueryBean records.
 */
package com.veltarel.future.model;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

public class CTPFuturesTransferQueryModuleInfo  extends BaseRespModel{
    public List<CTPFuturesTransferQueryBean> data ;
}
