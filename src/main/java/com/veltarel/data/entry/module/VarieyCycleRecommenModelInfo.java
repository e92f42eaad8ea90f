/*
 * Wraps the current cycle recommendation together with a separate reason string.
 */
package com.veltarel.data.entry.module;

import com.welnolin.finance.mvp.BaseModel;

/**
 * 描述: 周期品种推荐数据
 */
public class VarieyCycleRecommenModelInfo extends BaseModel {
    public VarieyCycleRecommenModel nowRecommendationData;
    public String recommendationReason;
}
