/*
 * Response wrapper whose data field carries an InitModule; the Parcel constructor hands everything
 * to BaseRespModel and leaves data unset.
 */
package com.welnolin.futures.main.module;

import android.os.Parcel;

import com.welnolin.finance.mvp.BaseRespModel;

/**
 * init接口代理类
 */
public class InitModuleInfo extends BaseRespModel {

    public InitModule data;

    protected InitModuleInfo(Parcel in) {
        super(in);
    }
}
