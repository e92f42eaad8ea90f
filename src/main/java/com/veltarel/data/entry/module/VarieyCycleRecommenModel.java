/*
 * Cycle recommendation for one contract, with probabilities, average change, direction and reason
 * all kept as strings; it extends a different BaseModel than its sibling models.
 */
package com.veltarel.data.entry.module;

import org.veltarel.netmodel.BaseModel;

/**
 * 描述: 周期推荐
 */
public class VarieyCycleRecommenModel extends BaseModel {
    public String quoteContract;//品种
    public String floatName;//周期名称
    public String probability;//概率
    public String averageIncrease;//平均涨跌幅
    public String time;//时间
    public String qid;
    public String direction;
    public String recommendationReason;
    public String upProbability;

}
