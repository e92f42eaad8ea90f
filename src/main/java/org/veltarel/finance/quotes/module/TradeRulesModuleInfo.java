/*
 * Response wrapper whose data holds a TradeRulesModule, built through a protected Parcel
 * constructor.
 */
package org.veltarel.finance.quotes.module;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 交易规则
 */

public class TradeRulesModuleInfo extends BaseRespModel {

    public TradeRulesModule data;

    protected TradeRulesModuleInfo(Parcel in) {
        super(in);
    }

}
