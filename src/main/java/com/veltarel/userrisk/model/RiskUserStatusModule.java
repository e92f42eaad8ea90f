/*
 * Wraps a RiskClickStatusData payload and reduces it to one boolean click status for callers.
 */
package com.veltarel.userrisk.model;

import android.text.TextUtils;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 用户风险点击状态
 */
public class RiskUserStatusModule extends BaseRespModel {

    private RiskClickStatusData data;

    public RiskClickStatusData getData() {
        return data;
    }

    public void setData(RiskClickStatusData data) {
        this.data = data;
    }


    /**
     * A missing payload counts as clicked; otherwise only hasClickRisk equal to "1" gives true, so
     * "0", null or "true" all give false.
     */
    public boolean isClickStatus() {
        if (data == null)
            return true;

        return TextUtils.equals("1", data.getHasClickRisk());
    }
}
