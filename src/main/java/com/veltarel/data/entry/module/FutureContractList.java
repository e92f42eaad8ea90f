/*
 * Holds one contract row of four text values and carries it across an Android Parcel.
 * writeToParcel writes the superclass part first and then the four strings in a fixed order. The
 * Parcel constructor, reached through CREATOR, reads the superclass part and then the strings back
 * in that same order, so both sides must change together.
 */
package com.veltarel.data.entry.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.welnolin.finance.mvp.BaseModel;

public class FutureContractList extends BaseModel {

    //合约名称	持多仓数量	持空仓数量	净持仓量
    private String contractName;	//合约名称
    /**
     * Values are kept as strings, exactly as set, with no numeric parsing in this class.
     */
    private String multiplePositions;	//持多仓仓量
    private String emptyPositions;	//持空仓仓量
    private String netPositions;	//净持仓量

    public String getContractName() {
        return contractName;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public String getMultiplePositions() {
        return multiplePositions;
    }

    public void setMultiplePositions(String multiplePositions) {
        this.multiplePositions = multiplePositions;
    }

    public String getEmptyPositions() {
        return emptyPositions;
    }

    public void setEmptyPositions(String emptyPositions) {
        this.emptyPositions = emptyPositions;
    }

    public String getNetPositions() {
        return netPositions;
    }

    public void setNetPositions(String netPositions) {
        this.netPositions = netPositions;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Field order here is the wire format: contractName, multiplePositions, emptyPositions,
        // netPositions. Reordering only one side shifts every value into the wrong field.
        dest.writeString(this.contractName);
        dest.writeString(this.multiplePositions);
        dest.writeString(this.emptyPositions);
        dest.writeString(this.netPositions);
    }

    /**
     * Reads this class's four strings in the same order writeToParcel writes them.
     */
    public void readFromParcel(Parcel source) {
        this.contractName = source.readString();
        this.multiplePositions = source.readString();
        this.emptyPositions = source.readString();
        this.netPositions = source.readString();
    }

    public FutureContractList() {
    }

    protected FutureContractList(Parcel in) {
        super(in);
        this.contractName = in.readString();
        this.multiplePositions = in.readString();
        this.emptyPositions = in.readString();
        this.netPositions = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Parcel-based APIs rebuild instances, including the contract lists that
     * FutureEntryItemModel reads with createTypedArrayList.
     */
    public static final Parcelable.Creator<FutureContractList> CREATOR = new Parcelable.Creator<FutureContractList>() {
        @Override
        public FutureContractList createFromParcel(Parcel source) {
            return new FutureContractList(source);
        }

        @Override
        public FutureContractList[] newArray(int size) {
            return new FutureContractList[size];
        }
    };
}
