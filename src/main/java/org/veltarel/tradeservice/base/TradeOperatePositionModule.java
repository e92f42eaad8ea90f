/*
 * Parcelable model carrying a position to be operated on: contract data, prices, amounts, ids and
 * an optional order configuration. writeToParcel writes the superclass state and then each field
 * in a fixed order, and the Parcel constructor reads them back in that same order. Adding or
 * moving a field means changing both places the same way. CREATOR rebuilds instances from a Parcel
 * through that constructor.
 */
package org.veltarel.tradeservice.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

/**
 * 功能说明 交易模块，操作仓位对象
 */

public class TradeOperatePositionModule extends BaseModel {

    public String qid = "";
    public String direct = "";
    public String agreementName = "";
    public String agreementCode = "";
    public String consultFlat ="";
    public int ratio = 1; //合约比例
    public double newPrice; //最新价
    public String averagePrice = "";
    public String totalAmount = "";
    public String availableAmount = "";
    public int digits = 2;
    public String usableBalance = "--";
    public ArrayList<String> ids = new ArrayList<>();
    public int operateType;
    public TradeOrderConfigModule configModule;

    public TradeOperatePositionModule(){
        super();
    }

    /**
     * Reads must follow the write order exactly; a mismatch shifts every later value.
     */
    protected TradeOperatePositionModule(Parcel in) {
        super(in);
        qid = in.readString();
        direct = in.readString();
        agreementName = in.readString();
        agreementCode = in.readString();
        consultFlat = in.readString();
        ratio = in.readInt();
        newPrice = in.readDouble();
        averagePrice = in.readString();
        totalAmount = in.readString();
        availableAmount = in.readString();
        digits = in.readInt();
        usableBalance = in.readString();
        // Builds a new list from the parcel, replacing the empty default.
        ids = in.createStringArrayList();
        operateType = in.readInt();
        // Uses the TradeOrderConfigModule class loader so its CREATOR can be found; a null
        // configModule written by writeParcelable comes back as null.
        configModule = in.readParcelable(TradeOrderConfigModule.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass state goes first because the Parcel constructor calls super(in) before
        // reading.
        super.writeToParcel(dest, flags);
        dest.writeString(qid);
        dest.writeString(direct);
        dest.writeString(agreementName);
        dest.writeString(agreementCode);
        dest.writeString(consultFlat);
        dest.writeInt(ratio);
        dest.writeDouble(newPrice);
        dest.writeString(averagePrice);
        dest.writeString(totalAmount);
        dest.writeString(availableAmount);
        dest.writeInt(digits);
        dest.writeString(usableBalance);
        dest.writeStringList(ids);
        dest.writeInt(operateType);
        dest.writeParcelable(configModule, flags);
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are held.
        return 0;
    }

    /**
     * Parcelable requires this public static CREATOR to rebuild instances.
     */
    public static final Parcelable.Creator<TradeOperatePositionModule> CREATOR = new Parcelable.Creator<TradeOperatePositionModule>() {

        @Override
        public TradeOperatePositionModule createFromParcel(Parcel in) {
            return new TradeOperatePositionModule(in);
        }

        @Override
        public TradeOperatePositionModule[] newArray(int size) {
            return new TradeOperatePositionModule[size];
        }
    };
}
