/*
 * Hedging report response whose data is a single HedgingModel.
 */
package com.veltarel.data.entry.module;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 套利报表接口返回
 */
public class HedgingModelInfo extends BaseRespModel {

    public HedgingModel data;
}
