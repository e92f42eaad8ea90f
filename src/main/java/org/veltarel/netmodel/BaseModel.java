/*
 * Subclass of the parent BaseModel that adds nothing; the Parcel constructor passes the parcel
 * straight up.
 */
package org.veltarel.netmodel;

import android.os.Parcel;

/**
 * 网络模型基类, 与 com.welnolin.finance.mvp.BaseModel 相同
 */
public class BaseModel extends com.welnolin.finance.mvp.BaseModel {

    public BaseModel() {
    }

    protected BaseModel(Parcel in) {
        super(in);
    }
}
