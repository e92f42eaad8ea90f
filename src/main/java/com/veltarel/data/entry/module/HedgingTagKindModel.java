/*
 * Carries one contract category of a hedging grouping: its exchange name, contract name, a
 * selection flag and the instruments under it, and moves it through an Android Parcel. The parcel
 * constructor and writeToParcel keep one field order after the superclass part, and readFromParcel
 * reads that same order, so an added field has to go into all three at the same place.
 */
package com.veltarel.data.entry.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.welnolin.finance.mvp.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class HedgingTagKindModel extends BaseModel {
    public String parentExchangeName;
    public String contractName = "";
    public boolean isClick = false;
    /**
     * Starts as an empty list; a parcel read replaces it with a new list built by
     * HedgingTagInstrumentModel.CREATOR.
     */
    public List<HedgingTagInstrumentModel> instrumentList = new ArrayList<>();

    public static final Parcelable.Creator<HedgingTagKindModel> CREATOR = new Parcelable.Creator<HedgingTagKindModel>() {
        @Override
        public HedgingTagKindModel createFromParcel(Parcel source) {
            return new HedgingTagKindModel(source);
        }

        @Override
        public HedgingTagKindModel[] newArray(int size) {
            return new HedgingTagKindModel[size];
        }
    };

    public HedgingTagKindModel() {
    }

    protected HedgingTagKindModel(Parcel in) {
        super(in);
        this.parentExchangeName = in.readString();
        this.contractName = in.readString();
        this.isClick = in.readByte() != 0;
        this.instrumentList = in.createTypedArrayList(HedgingTagInstrumentModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.parentExchangeName);
        dest.writeString(this.contractName);
        // Stored as byte 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.isClick ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.instrumentList);
    }

    public void readFromParcel(Parcel dest) {
        this.parentExchangeName = dest.readString();
        this.contractName = dest.readString();
        this.isClick = dest.readByte() != 0;
        this.instrumentList = dest.createTypedArrayList(HedgingTagInstrumentModel.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
