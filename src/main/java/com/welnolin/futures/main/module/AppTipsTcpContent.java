/*
 * Turns one encoded push message into a type and value pair. The constructor builds a b_2 object
 * from com.android.volley.b_2.e and passes the message to its b method. It logs the returned
 * string, then reads the "type" and "value" keys from it as a JSON object. Both fields start as
 * empty strings, so an empty message or any caught failure leaves them empty or only partly
 * filled. The string constants name message categories and are not read inside this class.
 */
package com.welnolin.futures.main.module;

import android.text.TextUtils;

import com.android.volley.a.b_2;
import com.welnolin.finance.mvp.BaseModel;

import java.io.UnsupportedEncodingException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.ellalix.log.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * app推送消息的实体类，需要先进行解密
 */
public class AppTipsTcpContent extends BaseModel {

    /**
     * These are category name constants; the class only stores whatever type string the payload
     * carries and never compares it to them.
     */
    public static final String NEW_FANS = "newFans";
    /**
     * 集团通知消息
     */
    public static final String SYS_NOTICE_ID = "sys_notice_id";
    /**
     * 是否有未激活的账户
     */
    public static final String UNACTIVATE = "unActivate";
    /**
     * 用户未读消息条数
     */
    public static final String MSG_UNREAD_NUM = "msg_unread_num";
    /**
     * 日历小红点
     */
    public static final String CALENDAR = "calendar";
    /**
     * 收益宝
     */
    public static final String GAIN_BAO = "gain_bao";
    /**
     * 期货资讯
     */
    public static final String FUTURE_NEWS_POINT = "future_news_point";
    /**
     * 秘书小红点
     */
    public static final String SECRETARY_MESSAGE = "secretary_message";
    /**
     * 消息列表小红点
     */
    public static final String IMPORTANT_MESSAGE = "important_message";
    /**
     * 黄金小红点
     */
    public static final String GOLD_POINT = "gold_point";
    /**
     * 首页检测红点
     */
    public static final String CLUSTER_MESSAGE_TIMESTAMP = "cluster_message_timestamp";

    /**
     * 期货通知消息
     */
    public static final String FUTURE_NOTICE_MESSAGE = "future_notice_message";

    /**
     * 首页日历
     */
    public static final String HOME_CALENDAR = "home_calendar";

    /**
     * 交易圈最新回复
     */
    public static final String JYQ_NEWEST_TIMESTAMP = "jyq_newest_timestamp";

    /**
     * This stays "" when the message is null or empty, or when any step before the "type" read
     * fails.
     */
    public String type = "";

    /**
     * This is assigned only after type succeeds, so a payload with "type" but no "value" gives a
     * filled type and an empty value.
     */
    public String value = "";

    public AppTipsTcpContent(String message) {
        // Null or empty input returns at once, which leaves both fields as empty strings.
        if (TextUtils.isEmpty(message)) return;
        try {
            b_2 aesCryptogr=new b_2(com.android.volley.b_2.e);
            String param = aesCryptogr.b(message);
            // This prints the full returned string under the tag msgTips::-content- before it is
            // parsed.
            Logger.print("msgTips::-content-", "decrypt data：" + param);
            JSONObject json_response = new JSONObject(param);
            // getString throws JSONException on a missing key, and that skips every later
            // assignment.
            type = json_response.getString("type");
            value = json_response.getString("value");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
    }

}
