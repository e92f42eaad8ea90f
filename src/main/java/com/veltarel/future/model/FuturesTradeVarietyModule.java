/*
 * Describes one tradable futures variety: its code, ids, price-change figures, per-hand ratio,
 * minimum trade size, decimal digits, point value and held volumes on both sides. Gson fills the
 * JSON-backed fields and renames minTrade and diff. getRatio and getMinUnit parse string fields
 * into numbers on read. The class is Parcelable, and the Parcel constructor must read its eleven
 * fields in the order writeToParcel writes them.
 */
package com.veltarel.future.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.ellalix.utils.NumberUtils;
import org.veltarel.netmodel.BaseModel;

public class FuturesTradeVarietyModule extends BaseModel {

    public String code = "";//品种代码 (BASE)
    public String financeID = "";
    public String rangePercent = "";
    public String percent = "";
    /**
     * Has no initializer, so it may be null until set; getRatio passes it to NumberUtils.parseInt
     * on every call.
     */
    public String ratio;

    @SerializedName("minTrade")
    public String minUnit = "0.01"; //最小交易手数

    @Expose
    public int digits = 0;  //小数点位数

    /**
     * Filled from the JSON key "diff"; the "10" default stays when the key is absent.
     */
    @SerializedName("diff")
    public String productCount = "10"; //一手的  分  数，相差倍数

    public String amountPerHand = ""; //点值

    public int BuyHoldVolume;

    public int SaleHoldVolume;

    public FuturesTradeVarietyModule() {
    }

    public int getRatio() {
        return NumberUtils.parseInt(ratio);
    }

    /**
     * Parses minUnit on every call and returns a boxed Double rather than a primitive.
     */
    public Double getMinUnit() {
        return NumberUtils.parseDouble(minUnit);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.code);
        dest.writeString(this.financeID);
        dest.writeString(this.rangePercent);
        dest.writeString(this.percent);
        dest.writeString(this.ratio);
        dest.writeString(this.minUnit);
        dest.writeInt(this.digits);
        dest.writeString(this.productCount);
        dest.writeString(this.amountPerHand);
        dest.writeInt(this.BuyHoldVolume);
        dest.writeInt(this.SaleHoldVolume);
    }

    /**
     * Reads in writeToParcel order after super(in). Reordering either side shifts every later
     * value, for example swapping digits and productCount would misread both.
     */
    protected FuturesTradeVarietyModule(Parcel in) {
        super(in);
        this.code = in.readString();
        this.financeID = in.readString();
        this.rangePercent = in.readString();
        this.percent = in.readString();
        this.ratio = in.readString();
        this.minUnit = in.readString();
        this.digits = in.readInt();
        this.productCount = in.readString();
        this.amountPerHand = in.readString();
        this.BuyHoldVolume = in.readInt();
        this.SaleHoldVolume = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<FuturesTradeVarietyModule> CREATOR = new Parcelable.Creator<FuturesTradeVarietyModule>() {

        @Override
        public FuturesTradeVarietyModule createFromParcel(Parcel source) {
            return buildFromParcel(source);
        }


        public FuturesTradeVarietyModule buildFromParcel(Parcel source) {
            return new FuturesTradeVarietyModule(source);
        }


        @Override
        public FuturesTradeVarietyModule[] newArray(int size) {
            return buildArray(size);
        }


        public FuturesTradeVarietyModule[] buildArray(int size) {
            return new FuturesTradeVarietyModule[size];
        }
    };
}
