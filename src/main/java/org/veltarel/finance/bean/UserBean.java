/*
 * Holds one user's account and profile data as public, mutable fields on a BaseModel subclass.
 * Most strings start empty, numbers start at zero and collections start empty, so code reading a
 * fresh instance sees those values instead of null. Only binding and liveRoomOrders start null.
 */
package org.veltarel.finance.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.veltarel.netmodel.BaseModel;

public class UserBean extends BaseModel {
    public String uid = "";
    public String key = "";
    public String key1 = "";
    public String key2 = "";
    public String key3 = "";
    public String key4 = "";
    public String key5 = "";
    public String key6 = "";
    public String key7 = "";
    public String key8 = "";
    public String key9 = "";
    public String keya = "";
    public String keyb = "";
    public String keyc = "";
    public String imei = "";
    public String accessToken = "";
    public String user = "";
    public String desc = "";
    public double balance = 0;
    public double freeze= 0;
    public int pwdStatus;
    public int isFreeze = 0;
    public double bullions= 0;
    public String phone = "";
    public String email = "";
    public String device = "";
    /**
     * Starts as "Android" rather than empty, unlike the other strings.
     */
    public String client = "Android";
    /**
     * Defaults to -9, not 0, so a role that was never set differs from a role set to 0.
     */
    public int role = -9;
    public String avatar = "";
    public String qq = "";
    public String nick = "";
    public int vip_level = 0;
    public boolean phoneValide = false;
    public boolean joinBao = false;
    public boolean tradePwdSetted = false;
    public String qrcode = "";
    public int has_secretary = 0;
    public int messageNum;
    public int fansNum;
    public int focusNum;
    /**
     * Created eagerly, so a fresh bean never has a null secretary_info.
     */
    public KfBean secretary_info = new KfBean();

    /**
     * Adding a tag that is already present leaves the set unchanged, so duplicates collapse.
     */
    public HashSet<String> tags = new HashSet<String>();
    public HashMap<String, String> bind = new HashMap<String, String>();
    public ArrayList<BindType> binding;
    /**
     * An inner, non-static class, so each BindType holds a reference to a UserBean and needs one
     * to be created. Both of its fields are strings that start empty.
     */
    public class BindType{
        public String isBinding ="";
        public String type = "";
    }
    public LiveRoom liveRoomOrders;

    public int authenticate;

    /**
     * 第三方登录信息
     */
    public String authOpenid = "";
    public String authAccessToken = "";
    public String authLoginType = "";

    /**
     * 注册时间
     */
    public long register_timestamp = 0;

    public HashSet<String> bindChannels = new HashSet<String>();

}
