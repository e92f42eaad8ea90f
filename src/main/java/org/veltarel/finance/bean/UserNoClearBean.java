/*
 * Holds per-user settings for unlock attempts, gesture and fingerprint options, a pattern and four
 * TradeMsg records, and carries them across an Android Parcel. writeToParcel and the Parcel
 * constructor must keep the same field order, after the BaseModel part, and CREATOR rebuilds
 * instances through that constructor. Each boolean travels as a single byte, 1 or 0, and reads
 * back as true for any non-zero byte. TradeMsg follows the same scheme for its account, pwd and
 * login flag.
 */
package org.veltarel.finance.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.veltarel.netmodel.BaseModel;

/**
 * 用户的非清空数据信息
 */
public class UserNoClearBean extends BaseModel {
    //解锁剩余可尝试次数
    public int lockSpaceCount = 5;
    //锁定开始时的时间戳
    public long lockErrorTime = 0;
    //是否开启手势
    public boolean isOpenGesture;

    //是否开启指纹
    public boolean isOpenFinger;
    /**
     * May be null: writeParcelable and readParcelable carry a null through, so a missing record
     * reads back as null.
     */
    public TradeMsg icbcTradeMsg;

    public TradeMsg pfTradeMsg;

    public TradeMsg gxTradeMsg;

    public TradeMsg agtTradeMSg;
    public String pattern;

    public boolean isAgainOpenFinger;
    public boolean isAgainOpenGesture;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The BaseModel part goes first because the Parcel constructor reads it first with
        // super(in). A field added here must be written and read at the same position in both
        // methods, or every later field is read from the wrong bytes.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.lockSpaceCount);
        dest.writeLong(this.lockErrorTime);
        dest.writeByte(this.isOpenGesture ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isOpenFinger ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.icbcTradeMsg, flags);
        dest.writeParcelable(this.pfTradeMsg, flags);
        dest.writeParcelable(this.gxTradeMsg, flags);
        dest.writeParcelable(this.agtTradeMSg, flags);
        dest.writeString(this.pattern);
        dest.writeByte(this.isAgainOpenFinger ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAgainOpenGesture ? (byte) 1 : (byte) 0);
    }

    public UserNoClearBean() {
    }

    protected UserNoClearBean(Parcel in) {
        super(in);
        this.lockSpaceCount = in.readInt();
        this.lockErrorTime = in.readLong();
        this.isOpenGesture = in.readByte() != 0;
        this.isOpenFinger = in.readByte() != 0;
        // The TradeMsg class loader lets readParcelable find and build the nested type; each of
        // the four reads must stay in the same order as the writes.
        this.icbcTradeMsg = in.readParcelable(TradeMsg.class.getClassLoader());
        this.pfTradeMsg = in.readParcelable(TradeMsg.class.getClassLoader());
        this.gxTradeMsg = in.readParcelable(TradeMsg.class.getClassLoader());
        this.agtTradeMSg = in.readParcelable(TradeMsg.class.getClassLoader());
        this.pattern = in.readString();
        this.isAgainOpenFinger = in.readByte() != 0;
        this.isAgainOpenGesture = in.readByte() != 0;
    }

    public static final Parcelable.Creator<UserNoClearBean> CREATOR = new Parcelable.Creator<UserNoClearBean>() {
        @Override
        public UserNoClearBean createFromParcel(Parcel source) {
            return new UserNoClearBean(source);
        }

        @Override
        public UserNoClearBean[] newArray(int size) {
            return new UserNoClearBean[size];
        }
    };

    /**
     * Holds one trade record: an account, a pwd and a login flag. Its BaseModel part is parcelled
     * first, followed by those three fields in the same order by writeToParcel and the Parcel
     * constructor, and its CREATOR rebuilds it from a Parcel.
     */
    public static class TradeMsg extends BaseModel {
        public static final Creator<TradeMsg> CREATOR = new Creator<TradeMsg>() {
            @Override
            public TradeMsg createFromParcel(Parcel in) {
                return new TradeMsg(in);
            }

            @Override
            public TradeMsg[] newArray(int size) {
                return new TradeMsg[size];
            }
        };
        public String account;
        public String pwd;
        public boolean isLogined;

        public TradeMsg() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.account);
            dest.writeString(this.pwd);
            dest.writeByte(this.isLogined ? (byte) 1 : (byte) 0);
        }

        protected TradeMsg(Parcel in) {
            super(in);
            this.account = in.readString();
            this.pwd = in.readString();
            this.isLogined = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

}
