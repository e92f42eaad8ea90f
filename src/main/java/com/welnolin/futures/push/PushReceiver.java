/*
 * Handles JPush's broadcast intents by action, reading every payload field from the
 * "cn.jpush.android.EXTRA" JSON string. It stores the registration ID and passes 3000-type custom
 * messages and notifications to PushTagManager. On a notification open it dispatches a 5000-type
 * payload as PushClickOpenActivity does, except that the dialog content comes from the
 * notification's alert text. Any exception inside onReceive is swallowed, so a malformed payload
 * simply ends processing with no toast or log.
 */
package com.welnolin.futures.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.ellalix.ui.ToastUtils;
import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.config.AppSettingsCache;
import org.veltarel.finance.util.Navigator;

/**
 * 自定义收到的推送消息
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            Logger.debug("JPush===Receiver", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: "
                    + bundleToString(bundle));

            // Each branch compares the intent action with a JPush action string; actions that
            // match none of them are only logged at the end.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                //获取极光推送的注册ID
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.debug("JPush===Receiver", "[MyReceiver] 接收Registration Id : " + regId);
                AppSettingsCache.getInstance(context).setJpushRegist(regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.debug("JPush===Receiver", "[MyReceiver] 接收到推送下来的自定义消息: "
                        + bundle.getString("cn.jpush.android.MESSAGE"));

                String extra = bundle.getString("cn.jpush.android.EXTRA");
                Logger.info("JPush===Receiver", "msgId:"+bundle.getString("cn.jpush.android.MSG_ID"));
                // Unlike the other branches, "ty" is read here with no isNull guard, so a missing
                // "ty" throws and processing ends in the outer catch.
                JSONObject jsonObject = new JSONObject(extra);
                //3000 为报价提醒透传消息
                if (jsonObject.getInt("ty") == 3000) {
                    Logger.info("JPush===Receiver", "收到透传的报价提醒消息");
                    // The message is acted on only when screenWidth is 2 or 3; any other value
                    // drops a 3000 message silently.
                    if (GloableData.screenWidth == 2) {
                        //为华为手机，需要接收透传消息
                        Logger.info("JPush===Receiver", "手机是华为手机，需要接收透传消息");
                        // Here the raw message body is passed, whereas the notification branches
                        // pass the "c" field from the extras.
                        PushTagManager.showRemindIfTriggered(context, bundle.getString("cn.jpush.android.MESSAGE"));
                    } else if (GloableData.screenWidth == 3) {
                        PushTagManager.showRemindIfTriggered(context, bundle.getString("cn.jpush.android.MESSAGE"));
                    }
                }
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.debug("JPush===Receiver", "[MyReceiver] 接收到推送下来的通知");
                Logger.debug("JPush===Receiver", "[MyReceiver] 接收到推送下来的通知的ID: " + bundle.getInt("cn.jpush.android.NOTIFICATION_ID"));

                String extras = bundle.getString("cn.jpush.android.EXTRA");
                Logger.info("JPush===Receiver", "JPush接受到推送下来的通知:\n" + extras);

                // A notification without extras is only logged.
                if (extras != null) {
                    JSONObject jsonObject = new JSONObject(extras);
                    if (!jsonObject.isNull("ty") && jsonObject.getInt("ty") == 3000) {
                        PushTagManager.showRemindIfTriggered(context, jsonObject.getString("c"));
                    }
                }

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.debug("JPush===Receiver", "[MyReceiver] 用户点击打开了通知");
                String extras = bundle.getString("cn.jpush.android.EXTRA");
                if (extras == null) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(extras);
                if (!jsonObject.isNull("ty") && jsonObject.getInt("ty") == 3000) {
                    PushTagManager.showRemindIfTriggered(context, jsonObject.getString("c"));
                } else if (!jsonObject.isNull("ty") && jsonObject.getInt("ty") == 5000) {
                    //点击后跳转url
                    String action = jsonObject.optString("action");
                    if (!TextUtils.isEmpty(action)) {
                        try {
                            if (TextUtils.equals("url", action)) {
                                // Same web-page route as in PushClickOpenActivity, but started
                                // from the receiver's context.
                                Intent openIntent = new Intent(context, (Class) Router.getInstance().getActivityClass(100663297));
                                openIntent.putExtra("title", jsonObject.getString("action_title"));
                                openIntent.putExtra("url", jsonObject.getString("action_url"));
                                openIntent.putExtra("isFinishToMainActivity", true);
                                Navigator.routeIntent(context, openIntent);
                            } else if (TextUtils.equals("view", action)) {
                                String openView = jsonObject.getString("action_AND");
                                if (!TextUtils.isEmpty(openView)) {
                                    Navigator.openUrlFinishing(context, "PAGE", openView, true);
                                } else {
                                    ToastUtils.show(context.getApplicationContext(), "读取数据错误");
                                }
                            } else if (TextUtils.equals("content", action)) {
                                Intent openIntent = new Intent(context, PushCommonAlertActivity.class);
                                openIntent.putExtra("title", jsonObject.getString("action_title"));
                                openIntent.putExtra("action", jsonObject.optString("action_btn_ty"));
                                if (TextUtils.equals("url", jsonObject.optString("action_btn_ty"))) {
                                    openIntent.putExtra("actionDetail", jsonObject.optString("action_url"));
                                } else {
                                    openIntent.putExtra("actionDetail", jsonObject.optString("action_AND"));
                                }
                                openIntent.putExtra("btnText", jsonObject.optString("action_btn"));
                                // The dialog body is the notification's alert text from the bundle
                                // rather than a field of the extras.
                                openIntent.putExtra("content", bundle.getString("cn.jpush.android.ALERT"));
                                openIntent.putExtra("isFinishToMainActivity", true);
                                Navigator.routeIntent(context, openIntent);
                            } else {
                                ToastUtils.show(context.getApplicationContext(), "读取数据错误");
                            }
                        } catch (Exception e) {
                            ToastUtils.show(context.getApplicationContext(), "读取数据错误");
                        }
                    } else {
                        ToastUtils.show(context.getApplicationContext(), "读取数据错误");
                    }
                }
            } else {
                Logger.debug("JPush===Receiver", "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception ignored) {

        }
    }

    // 把所有的 intent extra 数据拼成字符串
    private static String bundleToString(Bundle bundle) {
        // Builds a log string with one "\nkey:…, value:…" line per bundle key. NOTIFICATION_ID is
        // read as an int and CONNECTION_CHANGE as a boolean, and EXTRA is expanded to one line per
        // JSON key; for example, EXTRA {"ty":3000} gives "\nkey:cn.jpush.android.EXTRA, value: [ty
        // - 3000]".
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or missing EXTRA string is logged and left out of the result.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.info("JPush===Receiver", "This message has no Extra data");
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Logger.warn("JPush===Receiver", "Get message extra JSON error!");
                }
            } else {
                // Bundle.getString returns null for a value that is not a String, so such keys
                // show "value:null".
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

}
