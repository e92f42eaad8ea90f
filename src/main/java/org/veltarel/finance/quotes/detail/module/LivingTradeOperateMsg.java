/*
 * Message for a live trade operation carrying a channel id, a buy/sell direction and a price. It
 * is made Parcelable by writing and reading those fields after the base model's own.
 */
package org.veltarel.finance.quotes.detail.module;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.netmodel.BaseModel;

public class LivingTradeOperateMsg extends BaseModel {

    public int channelId = 0;//服务匹配的channelId，不需要传
    public int direction = 0;// 买卖方向,1买入，2卖出 默认0
    public String price = "";// 买卖标的价格

    public LivingTradeOperateMsg() {
    }

    /**
     * Reads the base fields first, then channelId, direction and price, in exactly the order
     * writeToParcel writes them; changing one order without the other would misread the parcel.
     */
    protected LivingTradeOperateMsg(Parcel in) {
        super(in);
        channelId = in.readInt();
        direction = in.readInt();
        price = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(channelId);
        dest.writeInt(direction);
        dest.writeString(price);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds instances from a Parcel through this CREATOR, which calls the protected
     * Parcel constructor.
     */
    public static final Parcelable.Creator<LivingTradeOperateMsg> CREATOR = new Parcelable.Creator<LivingTradeOperateMsg>() {
        @Override
        public LivingTradeOperateMsg createFromParcel(Parcel in) {
            return new LivingTradeOperateMsg(in);
        }

        @Override
        public LivingTradeOperateMsg[] newArray(int size) {
            return new LivingTradeOperateMsg[size];
        }
    };
}
