/*
 * Account record that can be parcelled; FuturesAccountHelper saves it after login. The parcel
 * constructor reads fields in exactly the order writeToParcel writes them, after the superclass's
 * own data. Any new field must be added at the same position in both methods.
 */
package org.veltarel.finance.trade.modules;

import android.os.Parcel;
import android.os.Parcelable;

import com.welnolin.finance.mvp.BaseModel;

/**
 * 期货多账户的实体类
 */

public class FutureMultyAccountModel extends BaseModel {
  public String tradeToken = "";//管家 token 唯一标识
  public int availableTime = 0;//可用时长
  public int isConsent = 0;//是否同意协议
  public String account = "";//交易账号
  public String passWord;//密码
  public int accountKind = 0;//账户类型
  public int stayType = 5;//驻留时间类型
  public long stayTime;//账号驻留时间
  public long loginTime;//登录管家时间
  public boolean isLogin;//是否登录管家

  public FutureMultyAccountModel() {
  }

  /**
   * accountKind and stayType are not in the parcel, so a copy rebuilt from one keeps their field
   * initializers, 0 and 5.
   */
  protected FutureMultyAccountModel(Parcel in) {
    super(in);
    tradeToken = in.readString();
    availableTime = in.readInt();
    isConsent = in.readInt();
    account = in.readString();
    passWord = in.readString();
    stayTime = in.readLong();
    loginTime = in.readLong();
    isLogin = in.readByte() != 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeString(tradeToken);
    dest.writeInt(availableTime);
    dest.writeInt(isConsent);
    dest.writeString(account);
    dest.writeString(passWord);
    dest.writeLong(stayTime);
    dest.writeLong(loginTime);
    // The boolean travels as one byte, 1 for true and 0 for false. On reading, any non-zero byte
    // counts as true.
    dest.writeByte((byte) (isLogin ? 1 : 0));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<FutureMultyAccountModel> CREATOR = new Parcelable.Creator<FutureMultyAccountModel>() {
    @Override
    public FutureMultyAccountModel createFromParcel(Parcel in) {
      return new FutureMultyAccountModel(in);
    }

    @Override
    public FutureMultyAccountModel[] newArray(int size) {
      return new FutureMultyAccountModel[size];
    }
  };
}
