package com.veltarel.data.entry.module;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 套利可选品种 (交易所 - 品种 - 合约) 接口返回
 */
public class HedgingTypeListModuleInfo extends BaseRespModel {

    public HedgingTypeModelInfo data;
}
