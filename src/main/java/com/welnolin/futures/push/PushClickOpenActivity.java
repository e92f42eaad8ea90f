/*
 * Handles a tap on a push notification whose JSON payload arrives as the intent's data URI. It
 * parses the payload and dispatches on the "ty" code inside the nested "n_extras" JSON: 3000 hands
 * the "c" string to PushTagManager, 5000 opens a web page, an in-app page or
 * PushCommonAlertActivity according to "action", and any other code shows an update prompt. It
 * then reports the open to JPush. Once parsing has started, the finally block closes the activity,
 * so it does not stay on screen.
 */
package com.welnolin.futures.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.welnolin.futures.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.ellalix.log.Logger;
import org.ellalix.ui.ToastUtils;
import org.ellalix.router.Router;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.util.Navigator;

public class PushClickOpenActivity extends AbstractActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_click_open);
        handleNotificationOpen();
    }

    /**
     * 通知栏消息意图转发
     */
    private void handleNotificationOpen() {
        Logger.info("JPush--PushClickOpenActivity:  用户点击了通知！");
        // With no data URI there is nothing to parse; returning here also skips finish(), so the
        // activity stays open showing its layout.
        if (getIntent() == null || getIntent().getData() == null) {
            return;
        }

        String msgContent = getIntent().getData().toString();
        Logger.debug("msg content is:\t" + msgContent);
        if (TextUtils.isEmpty(msgContent)) {
            return;
        }

        //点击后跳转url
        try {
            // The whole data string must be JSON; a JSONException here, or from any
            // getInt/getString outside the inner try, jumps to the error log and skips
            // reportNotificationOpened.
            JSONObject jsonObject = new JSONObject(msgContent);
            final String msgId = jsonObject.optString("msg_id");
            // optInt returns 0 for a missing key, so an absent rom_type becomes 0, which
            // romTypeName logs as "jpush"; the byte cast keeps only the low 8 bits.
            final byte romType = (byte) jsonObject.optInt("rom_type");
            final String title = jsonObject.optString("n_title");
            final String content = jsonObject.optString("n_content");
            final String extra = jsonObject.optString("n_extras");

            Logger.info("JPush---> [msgId:\t" + msgId + "\nromType:\t" + romTypeName(romType) + "\nextra:\t" + extra);

            // An empty n_extras skips all dispatch, but the open is still reported below.
            if (!TextUtils.isEmpty(extra)) {
                JSONObject jsonObject_ty = new JSONObject(extra);
                // isNull guards getInt, so a missing or null "ty" falls to the final else; a
                // non-numeric "ty" still makes getInt throw, which the outer catch handles.
                if (!jsonObject_ty.isNull("ty") && jsonObject_ty.getInt("ty") == 3000) {
                    PushTagManager.showRemindIfTriggered(PushClickOpenActivity.this, jsonObject_ty.getString("c"));
                } else if (!jsonObject_ty.isNull("ty") && jsonObject_ty.getInt("ty") == 5000) {
                    String action = jsonObject_ty.optString("action");
                    if (!TextUtils.isEmpty(action)) {
                        try {
                            if (TextUtils.equals("url", action)) {
                                // The target activity class is looked up in the Router by numeric
                                // key, and the extras below are read by that activity.
                                Intent intent = new Intent(this, (Class) Router.getInstance().getActivityClass(100663297));
                                intent.putExtra("title", jsonObject_ty.getString("action_title"));
                                intent.putExtra("url", jsonObject_ty.getString("action_url"));
                                intent.putExtra("isFinishToMainActivity", true);
                                Navigator.routeIntent(this, intent);
                            } else if (TextUtils.equals("view", action)) {
                                // getString throws if "action_AND" is absent, which the inner
                                // catch turns into the error toast; the isEmpty check covers a key
                                // that is present but empty.
                                String openView = jsonObject_ty.getString("action_AND");
                                if (!TextUtils.isEmpty(openView)) {
                                    Navigator.openUrlFinishing(getApplicationContext(), "PAGE", openView, true);
                                } else {
                                    ToastUtils.show(getApplicationContext(), "读取数据错误");
                                }
                            } else if (TextUtils.equals("content", action)) {
                                Intent intent = new Intent(this, PushCommonAlertActivity.class);
                                intent.putExtra("title", jsonObject_ty.getString("action_title"));
                                intent.putExtra("action", jsonObject_ty.optString("action_btn_ty"));
                                // The button type decides what becomes actionDetail: "url" passes
                                // action_url, anything else including "" passes action_AND;
                                // PushCommonAlertActivity reads the same "action" extra to choose
                                // how to open it.
                                if (TextUtils.equals("url", jsonObject_ty.optString("action_btn_ty"))) {
                                    intent.putExtra("actionDetail", jsonObject_ty.optString("action_url"));
                                } else {
                                    intent.putExtra("actionDetail", jsonObject_ty.optString("action_AND"));
                                }
                                intent.putExtra("btnText", jsonObject_ty.optString("action_btn"));
                                // The dialog body comes from the outer n_content field, not from
                                // the extras JSON.
                                intent.putExtra("content", content);
                                intent.putExtra("isFinishToMainActivity", true);
                                Navigator.routeIntent(this, intent);
                            } else {
                                ToastUtils.show(getApplicationContext(), "读取数据错误");
                            }
                        } catch (Exception e) {
                            ToastUtils.show(getApplicationContext(), "读取数据错误");
                        }
                    } else {
                        ToastUtils.show(getApplicationContext(), "读取数据错误");
                    }
                } else {
                    ToastUtils.show(getApplicationContext(), "您的版本过低，请先更新星河行情软件");
                }
            }

            // Reached for every payload that parsed without an outer exception, including 3000 and
            // unknown "ty" values.
            JPushInterface.reportNotificationOpened(this, msgId, romType);
        } catch (JSONException e) {
            Logger.error("parse notification error!");
        } finally {
            // In finally, so the activity closes after a parse error as well as after a successful
            // dispatch.
            finish();
        }
    }

    /**
     * 获取厂商标识
     */
    private String romTypeName(byte romType) {
        // Codes not listed here, such as 4 or a negative byte, fall out of the switch to the same
        // "jpush" default as 0.
        switch (romType) {
            case 0:
                return "jpush";
            case 1:
                return "xiaomi";
            case 2:
                return "huawei";
            case 3:
                return "meizu";
            case 8:
                return "fcm";
        }
        return "jpush";
    }
}
