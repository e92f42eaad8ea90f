/*
 * Describes one selectable instrument tag and carries it across a Parcel: a display code, a qid,
 * base and month names, a parent contract name and a click flag. The superclass part is written
 * first, then the six fields in a fixed order that the Parcel constructor reads back in the same
 * order.
 */
package com.veltarel.data.entry.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.welnolin.finance.mvp.BaseModel;

public class HedgingTagInstrumentModel extends BaseModel {
    public String showCode;
    public String qid;
    /**
     * This field, monthBaseName and parentContractName start empty; showCode and qid start null.
     */
    public String baseName = "";
    public String monthBaseName = "";
    public boolean isClick = false;
    public String parentContractName = "";

    public HedgingTagInstrumentModel() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.showCode);
        dest.writeString(this.qid);
        dest.writeString(this.baseName);
        dest.writeString(this.monthBaseName);
        // isClick is stored as one byte, 1 or 0, between monthBaseName and parentContractName. The
        // read side treats any nonzero byte as true.
        dest.writeByte(this.isClick ? (byte) 1 : (byte) 0);
        dest.writeString(this.parentContractName);
    }

    public void readFromParcel(Parcel source) {
        this.showCode = source.readString();
        this.qid = source.readString();
        this.baseName = source.readString();
        this.monthBaseName = source.readString();
        this.isClick = source.readByte() != 0;
        this.parentContractName = source.readString();
    }

    /**
     * Used by CREATOR. super(in) consumes the superclass part first, so the field reads line up
     * with writeToParcel.
     */
    protected HedgingTagInstrumentModel(Parcel in) {
        super(in);
        this.showCode = in.readString();
        this.qid = in.readString();
        this.baseName = in.readString();
        this.monthBaseName = in.readString();
        this.isClick = in.readByte() != 0;
        this.parentContractName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<HedgingTagInstrumentModel> CREATOR = new Parcelable.Creator<HedgingTagInstrumentModel>() {
        @Override
        public HedgingTagInstrumentModel createFromParcel(Parcel source) {
            return new HedgingTagInstrumentModel(source);
        }

        @Override
        public HedgingTagInstrumentModel[] newArray(int size) {
            return new HedgingTagInstrumentModel[size];
        }
    };
}
