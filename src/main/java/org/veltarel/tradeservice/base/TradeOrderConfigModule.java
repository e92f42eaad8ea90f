/*
 * Parcelable order configuration for a position, nested in TradeOperatePositionModule.
 * writeToParcel writes the superclass state and then the fields in an order unlike their
 * declarations (percent, rangePercent, then the volumes), and the Parcel constructor reads in that
 * same order. The field defaults apply only to the no-arg constructor, since unparcelling
 * overwrites each field.
 */
package org.veltarel.tradeservice.base;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.netmodel.BaseModel;

/**
 * 模块描述 交易模块，仓位配置module
 */

public class TradeOrderConfigModule extends BaseModel {

    public int buyHoldVolume;
    public String percent = "";
    public String rangePercent = "";
    public int saleHoldVolume;
    /**
     * Default of "0.01" for a new instance; digits 0 and ratio 1 are the other defaults.
     */
    public String minUnit = "0.01";
    public int digits = 0;
    public int ratio = 1;
    public String realEnableAmount = "";
    public String usableVolume = "";

    /**
     * The read order must match writeToParcel, not the order of the declarations.
     */
    protected TradeOrderConfigModule(Parcel in) {
        super(in);
        percent = in.readString();
        rangePercent = in.readString();
        buyHoldVolume = in.readInt();
        saleHoldVolume = in.readInt();
        minUnit = in.readString();
        digits = in.readInt();
        ratio = in.readInt();
        realEnableAmount = in.readString();
        usableVolume = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(percent);
        dest.writeString(rangePercent);
        dest.writeInt(buyHoldVolume);
        dest.writeInt(saleHoldVolume);
        dest.writeString(minUnit);
        dest.writeInt(digits);
        dest.writeInt(ratio);
        dest.writeString(realEnableAmount);
        dest.writeString(usableVolume);
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are held.
        return 0;
    }

    public TradeOrderConfigModule(){
        super();
    }

    /**
     * Parcelable requires this CREATOR to rebuild instances.
     */
    public static final Parcelable.Creator<TradeOrderConfigModule> CREATOR = new Parcelable.Creator<TradeOrderConfigModule>() {

        @Override
        public TradeOrderConfigModule createFromParcel(Parcel in) {
            return new TradeOrderConfigModule(in);
        }

        @Override
        public TradeOrderConfigModule[] newArray(int size) {
            return new TradeOrderConfigModule[size];
        }
    };
}
