/*
 * Identifies a quote by five strings and compares instances by value. equals and hashCode both use
 * exactly those five fields, so separately built instances with the same values are equal and can
 * be found in sets, maps or List.contains. The Parcel methods write and read the same fields in
 * one fixed order.
 */
package com.veltarel.data.entry.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.welnolin.finance.mvp.BaseModel;

import java.util.Objects;

public class HedgingQidDatas extends BaseModel {
    public String qid;
    public String quoteName;
    public String typeName;
    public String code;
    public String contractName;

    public HedgingQidDatas() {

    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // The instanceof test lets a subclass instance compare equal too, and it returns false for
        // null.
        if (!(obj instanceof HedgingQidDatas)) return false;
        HedgingQidDatas data = (HedgingQidDatas) obj;
        // Objects.equals treats two null fields as equal, so instances with missing values still
        // compare without a NullPointerException.
        return Objects.equals(this.qid, data.qid) &&
                Objects.equals(this.quoteName, data.quoteName) &&
                Objects.equals(this.typeName, data.typeName) &&
                Objects.equals(this.code, data.code) &&
                Objects.equals(this.contractName, data.contractName);
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals. Changing the fields in one method without the other
        // breaks lookups in hash-based collections.
        return Objects.hash(qid, quoteName, typeName, code, contractName);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // After the superclass part, the wire order is qid, quoteName, typeName, code,
        // contractName.
        dest.writeString(this.qid);
        dest.writeString(this.quoteName);
        dest.writeString(this.typeName);
        dest.writeString(this.code);
        dest.writeString(this.contractName);
    }

    public void readFromParcel(Parcel source) {
        this.qid = source.readString();
        this.quoteName = source.readString();
        this.typeName = source.readString();
        this.code = source.readString();
        this.contractName = source.readString();
    }

    protected HedgingQidDatas(Parcel in) {
        super(in);
        this.qid = in.readString();
        this.quoteName = in.readString();
        this.typeName = in.readString();
        this.code = in.readString();
        this.contractName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<HedgingQidDatas> CREATOR = new Parcelable.Creator<HedgingQidDatas>() {
        @Override
        public HedgingQidDatas createFromParcel(Parcel source) {
            return new HedgingQidDatas(source);
        }

        @Override
        public HedgingQidDatas[] newArray(int size) {
            return new HedgingQidDatas[size];
        }
    };
}
