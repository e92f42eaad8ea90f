/*
 * Carries an app update prompt: title, tips, download URL, version code, and flags for
 * auto-download, download source and forced upgrade. Every field goes through writeToParcel and is
 * read back by the Parcel constructor, and the two must keep the same order.
 */
package org.veltarel.finance.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.welnolin.finance.mvp.BaseModel;

public class UpdateModule extends BaseModel {
    public String title = "";
    public String tips = "";
    public String apkUrl = "";
    public int versionCode;
    public int isAutoDownload; // 是否自动下载 1,自动下载 2,非自动下载
    public boolean isclickOk;
    public int useServer;  //是否使用服务器下载  0 为gp 下载 1 为服务器下载

    /**
     * A freshly constructed instance has forced_upgrade 0, which the field's own comment lists as
     * a forced upgrade.
     */
    public int forced_upgrade; //是否是强制升级 1为不是强制升级 0为强制升级

    /**
     * All eight fields are parceled, so isclickOk, useServer and forced_upgrade keep their values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.tips);
        dest.writeString(this.apkUrl);
        dest.writeInt(this.versionCode);
        dest.writeInt(this.isAutoDownload);
        dest.writeByte(this.isclickOk ? (byte) 1 : (byte) 0);
        dest.writeInt(this.useServer);
        dest.writeInt(this.forced_upgrade);
    }

    public UpdateModule() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, and any change there must be mirrored here;
     * isclickOk comes back true for any non-zero byte.
     */
    protected UpdateModule(Parcel in) {
        this.title = in.readString();
        this.tips = in.readString();
        this.apkUrl = in.readString();
        this.versionCode = in.readInt();
        this.isAutoDownload = in.readInt();
        this.isclickOk = in.readByte() != 0;
        this.useServer = in.readInt();
        this.forced_upgrade = in.readInt();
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
