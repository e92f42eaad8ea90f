/*
 * Response wrapper whose data is a list of named groups, each holding a possibly null list of
 * IndicatorDetail entries that DataEconomicIndicatorsModel.toRows flattens.
 */
package com.veltarel.data.model;

import com.welnolin.finance.mvp.BaseModel;
import com.welnolin.finance.mvp.BaseRespModel;

import java.util.List;

/**
 * 某国经济指标接口返回: 按分组列出指标
 */
public class IndicatorGroupModelInfo extends BaseRespModel {
    public List<IndicatorGroup> data;

    public static class IndicatorGroup extends BaseModel {
        public String groupName = "";
        public List<IndicatorDetail> list;
    }
}
