/*
 * Response wrapper whose data holds one BigDealModel.
 */
package org.veltarel.finance.quotes.module;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 成交信息
 */
public class BigDealModelInfo extends BaseRespModel {
    public BigDealModel data;
}
