/*
 * Response wrapper carrying a list of PFTradeUserModel points; its only constructor is protected
 * and passes a Parcel to BaseRespModel.
 */
package org.veltarel.finance.quotes.module;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

import java.util.ArrayList;

public class PFTradeUserModelInfo extends BaseRespModel {

    public ArrayList<PFTradeUserModel> data;

    protected PFTradeUserModelInfo(Parcel in) {
        super(in);
    }


}
