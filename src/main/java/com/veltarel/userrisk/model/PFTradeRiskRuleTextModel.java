/*
 * Response model for the risk rule request; data carries the text the remind fragment shows, and
 * it starts empty rather than null.
 */
package com.veltarel.userrisk.model;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 风险规则文本
 */
public class PFTradeRiskRuleTextModel extends BaseRespModel {
    public String data = "";
}
