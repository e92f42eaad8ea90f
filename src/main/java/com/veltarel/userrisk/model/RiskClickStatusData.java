/*
 * Response payload whose hasClickRisk flag is kept as a string; RiskUserStatusModule treats only
 * the value "1" as clicked.
 */
package com.veltarel.userrisk.model;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 返回Data信息
 */
public class RiskClickStatusData extends BaseRespModel {
    public String hasClickRisk;

    public String getHasClickRisk() {
        return hasClickRisk;
    }

    public void setHasClickRisk(String hasClickRisk) {
        this.hasClickRisk = hasClickRisk;
    }
}
