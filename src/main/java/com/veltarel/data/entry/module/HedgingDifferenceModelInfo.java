/*
 * Combination list response; loadDifferenceInfo treats it as empty unless
 * data.defaultSpread.qidDatas exists.
 */
package com.veltarel.data.entry.module;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 套利组合 (默认组合与常用价差) 接口返回
 */
public class HedgingDifferenceModelInfo extends BaseRespModel {

    public HedgingDifferenceInfo data;
}
