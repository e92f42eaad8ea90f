/*
 * Response wrapper for a QuoteADModel; its Parcel constructor restores only the base fields, never
 * data.
 */
package org.veltarel.finance.quotes.detail.module;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

public class QuoteADModuleInfo extends BaseRespModel {

    public QuoteADModel data;

    protected QuoteADModuleInfo(Parcel in) {
        super(in);
    }

}
