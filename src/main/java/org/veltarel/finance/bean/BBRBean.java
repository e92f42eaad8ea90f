/*
 * Holds one record of bull, bear and last-hold counts with a name, date and type, and moves it
 * across Android Parcels. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, and CREATOR rebuilds instances through that constructor.
 */
package org.veltarel.finance.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.welnolin.finance.mvp.BaseModel;

public class BBRBean extends BaseModel {

    public String qid = "";
    public String date = "";
    public String bullNum = "";
    public String bearNum = "";
    public String lastHoldNum = "";
    public String name = "";
    public int iskd = 0;
    public String type = "";

    /**
     * Reads seven strings and one int in writeToParcel's order; moving any read shifts every later
     * field.
     */
    protected BBRBean(Parcel in) {
        qid = in.readString();
        date = in.readString();
        bullNum = in.readString();
        bearNum = in.readString();
        lastHoldNum = in.readString();
        name = in.readString();
        iskd = in.readInt();
        type = in.readString();
    }

    public static final Parcelable.Creator<BBRBean> CREATOR = new Parcelable.Creator<BBRBean>() {
        @Override
        public BBRBean createFromParcel(Parcel in) {
            return new BBRBean(in);
        }

        @Override
        public BBRBean[] newArray(int size) {
            return new BBRBean[size];
        }
    };

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(qid);
        dest.writeString(date);
        dest.writeString(bullNum);
        dest.writeString(bearNum);
        dest.writeString(lastHoldNum);
        dest.writeString(name);
        dest.writeInt(iskd);
        dest.writeString(type);
    }
}
