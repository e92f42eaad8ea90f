/*
 * Response wrapper carrying a single FutureUserBankAccountModel in its data field.
 */
package com.veltarel.future.model;

import com.welnolin.finance.mvp.BaseRespModel;

public class FuturesTradeHomeTransferInfo extends BaseRespModel{
    public FutureUserBankAccountModel data;
}
