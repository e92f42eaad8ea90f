/*
 * Parcelable base for data models that writes and reads nothing itself. The protected Parcel
 * constructor and writeToParcel let subclasses chain their own fields after super.
 */
package com.welnolin.finance.mvp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 所有数据模型的基类, 由Gson解析, 可以放进Intent
 * 基类自己没有字段, 子类先写 super.writeToParcel 再写自己的字段
 */
public class BaseModel implements Parcelable {

    public BaseModel() {
    }

    protected BaseModel(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Always rebuilds a plain BaseModel and reads no fields, so a subclass that is read back as
     * its own type needs its own CREATOR.
     */
    public static final Creator<BaseModel> CREATOR = new Creator<BaseModel>() {
        @Override
        public BaseModel createFromParcel(Parcel source) {
            return new BaseModel(source);
        }

        @Override
        public BaseModel[] newArray(int size) {
            return new BaseModel[size];
        }
    };
}
