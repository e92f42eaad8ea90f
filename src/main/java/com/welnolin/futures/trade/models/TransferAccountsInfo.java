/*
 * Transfer request response whose data holds the entrust number and entrust time strings.
 */
package com.welnolin.futures.trade.models;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseModel;
import com.welnolin.finance.mvp.BaseRespModel;

/**
 * 模块描述：期货转账请求返回数据
 */

public class TransferAccountsInfo extends BaseRespModel {

    public TransferAccountsInfoData data;


    public TransferAccountsInfo(Parcel in) {
        super(in);
    }

    /**
     * Non-static inner class, so creating one needs an enclosing TransferAccountsInfo instance.
     */
    public class TransferAccountsInfoData extends BaseModel {
        public String EntrustNo = "";//	string 委托编号
        public String EntrustOccasion = "";//	string 委托时间
    }
}
