/*
 * Holds one position's trading figures and makes them Parcelable. The parcel constructor and
 * writeToParcel handle the same fields in the same order, each starting with the base class part.
 * CREATOR builds new instances through that constructor, while the no-argument constructor keeps
 * the field defaults for callers to fill in.
 */
package com.welnolin.futures.trade.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.welnolin.finance.mvp.BaseModel;

import java.util.ArrayList;

import org.veltarel.finance.trade.modules.ZDFuturesTradeVarietyModule;

public class ZDFuturesTradeClosePositionModule extends BaseModel {

    /**
     * Android looks up this static field by the name CREATOR when it unmarshals the class; it uses
     * the raw Creator type, so the overrides return Object and delegate to typed helpers.
     */
    public static final Parcelable.Creator<ZDFuturesTradeClosePositionModule> CREATOR = new Parcelable.Creator() {
        public ZDFuturesTradeClosePositionModule parseModule(Parcel parcel) {
            return new ZDFuturesTradeClosePositionModule(parcel);
        }

        public ZDFuturesTradeClosePositionModule[] newModuleArray(int size) {
            return new ZDFuturesTradeClosePositionModule[size];
        }

        @Override
        public Object[] newArray(int size) {
            // Returns an array of the given size whose elements are all null.
            return this.newModuleArray(size);
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return this.parseModule(parcel);
        }
    };
    public String qid = "";// 流水号	string 流水号
    public String direct = "";
    public String agreementName = "";// 品种名称
    public String agreementCode = "";
    public String realEnableAmount = "";// 实际可用资金
    public String consultFlat = "";// 交易单位
    /**
     * Stays 1 for objects made with the no-argument constructor; the parcel constructor overwrites
     * it with the stored int.
     */
    public int Ratio = 1;// 是否止损 1 max ；-1 反 max

    public String averagePrice = "";// 均价
    public String totalAmount = "";// 总仓
    public String avaliableAmount = "";// 可平
    public String availableStorageHands = "";// 可用库存手数
    public int digits = 2;
    public double newPrice;// 卖出的最新行情
    public String enableBailMoney = "--";// 可下单资金
    /**
     * Initialized here so it is non-null when the parcel constructor calls readList, which adds
     * items into an existing list.
     */
    public ArrayList<String> ids = new ArrayList<>();// 对应的所有流水
    public ZDFuturesTradeVarietyModule varietyModule;
    public String followPrice = "";// 止损价，带去止损页面时才需要使用
    public int operateType;// 下止损 下止盈时，判断的类型

    public ZDFuturesTradeClosePositionModule() {

    }

    /**
     * Reads values back by position, in exactly the order writeToParcel wrote them, so adding,
     * removing or moving a field on only one side shifts every later read. For example, newPrice
     * sits between Ratio and averagePrice in both methods, not where it is declared.
     */
    ZDFuturesTradeClosePositionModule(Parcel parcel) {
        super(parcel);
        this.qid = parcel.readString();
        this.direct = parcel.readString();
        this.agreementName = parcel.readString();
        this.agreementCode = parcel.readString();
        this.realEnableAmount = parcel.readString();
        this.consultFlat = parcel.readString();
        this.Ratio = parcel.readInt();
        this.newPrice = parcel.readDouble();
        this.averagePrice = parcel.readString();
        this.totalAmount = parcel.readString();
        this.avaliableAmount = parcel.readString();
        this.availableStorageHands = parcel.readString();
        this.digits = parcel.readInt();
        this.enableBailMoney = parcel.readString();
        parcel.readList(this.ids, this.getClass().getClassLoader());
        this.followPrice = parcel.readString();
        this.operateType = parcel.readInt();
        // Read last because writeToParcel writes it last, resolved with that module's own class
        // loader.
        this.varietyModule = (ZDFuturesTradeVarietyModule) parcel.readParcelable(ZDFuturesTradeVarietyModule
                .class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Base fields go first to match super(parcel) reading them first in the constructor.
        super.writeToParcel(parcel, flags);
        parcel.writeString(this.qid);
        parcel.writeString(this.direct);
        parcel.writeString(this.agreementName);
        parcel.writeString(this.agreementCode);
        parcel.writeString(this.realEnableAmount);
        parcel.writeString(this.consultFlat);
        parcel.writeInt(this.Ratio);
        parcel.writeDouble(this.newPrice);
        parcel.writeString(this.averagePrice);
        parcel.writeString(this.totalAmount);
        parcel.writeString(this.avaliableAmount);
        parcel.writeString(this.availableStorageHands);
        parcel.writeInt(this.digits);
        parcel.writeString(this.enableBailMoney);
        parcel.writeList(this.ids);
        parcel.writeString(this.followPrice);
        parcel.writeInt(this.operateType);
        parcel.writeParcelable(this.varietyModule, flags);
    }

    @Override
    public String toString() {
        // Debug text only; the parcel methods do not use it, so changing it leaves serialization
        // unchanged.
        return "PFTradeClosePositionModule{qid='" + this.qid + '\'' + ", direct='" + this.direct +
                '\'' + ", agreementCode='" + this.agreementName + '\'' + ", " +
                "consultFlat='" + this.consultFlat + '\'' + ", Ratio=" + this.Ratio + ", " +
                "newPrice=" + this.newPrice + ", averagePrice='" + this.averagePrice + '\'' +
                ", totalAmount='" + this.totalAmount + '\'' + ", avaliableAmount='" + this
                .avaliableAmount + '\'' + ", availableStorageHands='" + this.availableStorageHands + '\'' + ", digits=" +
                "" + this.digits + ", enableBailMoney='" + this.enableBailMoney + '\'' + ", " +
                "ids=" + this.ids + ", followPrice='" + this.followPrice + '\'' + ", " +
                "operateType=" + this.operateType + '}';
    }
}
