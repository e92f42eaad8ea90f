/*
 * Variety cycle response whose data is one VarieyCycleRecommenModelInfo.
 */
package com.veltarel.data.entry.module;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 品种周期推荐接口返回
 */
public class VarietyCycleModuleInfo extends BaseRespModel {

    public VarieyCycleRecommenModelInfo data;
}
