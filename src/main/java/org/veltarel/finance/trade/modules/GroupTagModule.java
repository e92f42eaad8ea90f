/*
 * Group tag that can be parcelled. Only tagName, tagId and position go through the parcel, in that
 * order, so isMain and checked come back as false.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * 推荐--自选分组   分组model
 *
 */

public class GroupTagModule implements Parcelable{
  @Expose
  public String tagName ="";//分组名称
  @Expose
  public int tagId=0;//分组id
  public boolean isMain=false;//是否为主力分组
  public int position =0;//分组排序，在分组管理、分组选择中显示的顺序
  public boolean checked = false;//选中状态，主要用于分组选择中

  /**
   * Must read in the same order that writeToParcel writes.
   */
  protected GroupTagModule(Parcel in) {
    tagName = in.readString();
    tagId = in.readInt();
    position = in.readInt();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(tagName);
    dest.writeInt(tagId);
    dest.writeInt(position);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<GroupTagModule> CREATOR = new Parcelable.Creator<GroupTagModule>() {
    @Override
    public GroupTagModule createFromParcel(Parcel in) {
      return new GroupTagModule(in);
    }

    @Override
    public GroupTagModule[] newArray(int size) {
      return new GroupTagModule[size];
    }
  };
}
