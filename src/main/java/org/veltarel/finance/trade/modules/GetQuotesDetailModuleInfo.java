/*
 * Response wrapper whose data field holds the parsed GetQuotesDetailModule.
 */
package org.veltarel.finance.trade.modules;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * GetQuotesDetail 返回的产品详情
 */
public class GetQuotesDetailModuleInfo extends BaseRespModel {
    public GetQuotesDetailModule data;
}
