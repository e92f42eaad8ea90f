/*
 * Bundles what a close-position flow needs for one holding: identifiers, amounts, prices,
 * precision, margin text, selected ids, a follow price, the chosen close mode and the nested
 * variety settings. It is Parcelable. The Parcel constructor and writeToParcel walk the same
 * eighteen fields in the same order, with the base class first and varietyModule last, so both
 * sides must change together.
 */
package com.veltarel.future.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.veltarel.netmodel.BaseModel;

/**
 * @目标:持仓品种列表实体 <p/><p/>
 */
public class FuturesTradeClosePositionModule extends BaseModel {

    public String qid = "";
    public String direct = "";//诊位方向 买1 卖2 空3
    public String agreementName = "";//合约代码
    public String agreementCode = "";//品种代码

    /**
     * @目标:持仓品种可平数量 <p/><p/>
     */
    public String realEnableAmount = "";
    public String consultFlat = "";//盈亏浮盈
    /**
     * Defaults to 1 when neither a parser nor a Parcel sets it.
     */
    public int Ratio = 1;//每手倍率
    public double newPrice;//最新价
    public String averagePrice = "";//持仓均价 成本
    public String totalAmount = "";//持仓总量
    public String avaliableAmount = "";//可用量
    public String availableStorageHands = "";//可售仓量
    public int digits = 2;//小数位数
    /**
     * Starts as the placeholder "--" rather than empty, the same placeholder used by the funds
     * model's money fields.
     */
    public String enableBailMoney = "--";//可用保证金
    /**
     * Initialized empty so the Parcel constructor can hand it to readList, which appends the read
     * elements to the list it is given.
     */
    public ArrayList<String> ids = new ArrayList<>();
    public String followPrice = "";
    /**
     * Stays 0 unless assigned, which is outside the 1 to 3 range listed in the trailing comment.
     */
    public int operateType;//操作方式   1、一键平仓2、市价平仓3、卖出挂单


    public FuturesTradeVarietyModule varietyModule;


    public FuturesTradeClosePositionModule() {
    }


    /**
     * Package-private and called only by CREATOR. Field initializers run after super(in), so ids
     * is already an empty list when readList fills it.
     */
    FuturesTradeClosePositionModule(Parcel in) {
        super(in);
        qid = in.readString();
        direct = in.readString();
        agreementName = in.readString();
        agreementCode = in.readString();
        realEnableAmount = in.readString();
        consultFlat = in.readString();
        Ratio = in.readInt();
        newPrice = in.readDouble();
        averagePrice = in.readString();
        totalAmount = in.readString();
        avaliableAmount = in.readString();
        availableStorageHands = in.readString();
        digits = in.readInt();
        enableBailMoney = in.readString();
        // Uses this class's loader; the list holds Strings, which any class loader can resolve.
        in.readList(ids, getClass().getClassLoader());
        followPrice = in.readString();
        operateType = in.readInt();
        // readParcelable returns null when writeParcelable was given null, so a missing
        // varietyModule survives the round trip as null.
        varietyModule = in.readParcelable(FuturesTradeVarietyModule.class.getClassLoader());
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(qid);
        dest.writeString(direct);
        dest.writeString(agreementName);
        dest.writeString(agreementCode);
        dest.writeString(realEnableAmount);
        dest.writeString(consultFlat);
        dest.writeInt(Ratio);
        dest.writeDouble(newPrice);
        dest.writeString(averagePrice);
        dest.writeString(totalAmount);
        dest.writeString(avaliableAmount);
        dest.writeString(availableStorageHands);
        dest.writeInt(digits);
        dest.writeString(enableBailMoney);
        // writeList stores each element with a type tag, which the readList call in the
        // constructor uses to rebuild the strings.
        dest.writeList(ids);
        dest.writeString(followPrice);
        dest.writeInt(operateType);
        // Must stay last to mirror the readParcelable call; it writes the class name before the
        // object's own fields.
        dest.writeParcelable(varietyModule, flags);

    }


    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<FuturesTradeClosePositionModule> CREATOR = new Parcelable.Creator<FuturesTradeClosePositionModule>() {

        @Override
        public FuturesTradeClosePositionModule createFromParcel(Parcel source) {
            return buildFromParcel(source);
        }


        public FuturesTradeClosePositionModule buildFromParcel(Parcel source) {
            return new FuturesTradeClosePositionModule(source);
        }


        @Override
        public FuturesTradeClosePositionModule[] newArray(int size) {
            return buildArray(size);
        }


        public FuturesTradeClosePositionModule[] buildArray(int size) {
            return new FuturesTradeClosePositionModule[size];
        }
    };

    @Override
    public String toString() {
        // Omits agreementCode, realEnableAmount and varietyModule, so they do not appear in log
        // output.
        return "PFTradeClosePositionModule{" +
                "qid='" + qid + '\'' +
                ", direct='" + direct + '\'' +
                ", agreementCode='" + agreementName + '\'' +
                ", consultFlat='" + consultFlat + '\'' +
                ", Ratio=" + Ratio +
                ", newPrice=" + newPrice +
                ", averagePrice='" + averagePrice + '\'' +
                ", totalAmount='" + totalAmount + '\'' +
                ", avaliableAmount='" + avaliableAmount + '\'' +
                ", availableStorageHands='" + availableStorageHands + '\'' +
                ", digits=" + digits +
                ", enableBailMoney='" + enableBailMoney + '\'' +
                ", ids=" + ids +
                ", followPrice='" + followPrice + '\'' +
                ", operateType=" + operateType +
                '}';
    }
}
