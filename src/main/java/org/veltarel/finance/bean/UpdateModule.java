package org.veltarel.finance.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.welnolin.finance.mvp.BaseModel;

public class UpdateModule extends BaseModel {
    public String title = "";
    public String tips = "";
    public String apkUrl = "";
    public int versionCode;
    /**
     * Read order in UpdateModule(Parcel) must match this write order.
     */
    public int isAutoDownload; // 是否自动下载 1,自动下载 2,非自动下载
    public boolean isclickOk;
    public int useServer;  //是否使用服务器下载  0 为gp 下载 1 为服务器下载

    public int forced_upgrade; //是否是强制升级 1为不是强制升级 0为强制升级

    /**
     * Only five fields are parceled. isclickOk, useServer and forced_upgrade are rebuilt as false
     * or 0, and for forced_upgrade the value 0 is the one its comment marks as forced.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.tips);
        dest.writeString(this.apkUrl);
        dest.writeInt(this.versionCode);
        dest.writeInt(this.isAutoDownload);
    }

    public UpdateModule() {
    }

    protected UpdateModule(Parcel in) {
        this.title = in.readString();
        this.tips = in.readString();
        this.apkUrl = in.readString();
        this.versionCode = in.readInt();
        this.isAutoDownload = in.readInt();
    }

    public static final Parcelable.Creator<UpdateModule> CREATOR = new Parcelable.Creator<UpdateModule>() {
        @Override
        public UpdateModule createFromParcel(Parcel source) {
            return new UpdateModule(source);
        }

        @Override
        public UpdateModule[] newArray(int size) {
            return new UpdateModule[size];
        }
    };

}
