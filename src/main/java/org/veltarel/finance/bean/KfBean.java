/*
 * Holds one contact profile (avatar, colour, several channel ids, introduction, VIP flag, sort
 * order, phone) and moves it across Android Parcels. The Parcel constructor first lets BaseModel
 * read its own part, then reads eleven strings and two ints. writeToParcel writes the superclass
 * part and then the same fields in the same order, so both sides must change together. CREATOR
 * builds instances through the Parcel constructor. The public no-argument constructor keeps the
 * field defaults.
 */
package org.veltarel.finance.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.welnolin.finance.mvp.BaseModel;

public class KfBean extends BaseModel {

    public String avatar = "";
    /**
     * Defaults to black, given as a hex colour string.
     */
    public String color = "#000000";
    public String easemob = "";
    public String id = "";
    public String introduce = "";
    public int is_vip = 0;
    public String name = "";
    public String slogan = "";
    public int sort;
    public String tencent = "";
    public String interaction = "";
    public String phone = "";
    public String im = "";

    protected KfBean(Parcel source) {
        // Must come before the field reads because writeToParcel writes the superclass part first.
        super(source);
        this.avatar = source.readString();
        this.color = source.readString();
        this.easemob = source.readString();
        this.id = source.readString();
        this.introduce = source.readString();
        this.is_vip = source.readInt();
        this.name = source.readString();
        this.slogan = source.readString();
        this.sort = source.readInt();
        this.tencent = source.readString();
        this.interaction = source.readString();
        this.phone = source.readString();
        this.im = source.readString();
    }

    public static final Parcelable.Creator<KfBean> CREATOR = new Parcelable.Creator<KfBean>() {
        @Override
        public KfBean createFromParcel(Parcel in) {
            return new KfBean(in);
        }

        @Override
        public KfBean[] newArray(int size) {
            return new KfBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // Writes the superclass state ahead of this class's fields, matching the super(source)
        // call in the constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.avatar);
        dest.writeString(this.color);
        dest.writeString(this.easemob);
        dest.writeString(this.id);
        dest.writeString(this.introduce);
        dest.writeInt(this.is_vip);
        dest.writeString(this.name);
        dest.writeString(this.slogan);
        dest.writeInt(this.sort);
        dest.writeString(this.tencent);
        dest.writeString(this.interaction);
        dest.writeString(this.phone);
        dest.writeString(this.im);
    }

    /**
     * Used when a profile is built directly rather than read from a Parcel.
     */
    public KfBean() {
    }
}
