/*
 * Turns system broadcasts about the home key, the recent-apps key and the screen turning off or on
 * into EventBus events carrying an IntHolder code. Home and recent-apps presses post 1, screen off
 * posts 2 and screen on posts 3. The two screen events also set the shared static
 * CommonConfig.errorCount, to 1 and to 0 respectively.
 */
package com.welnolin.futures.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.veltarel.device.common.CommonConfig;

import de.greenrobot.event.EventBus;

import org.veltarel.finance.model.IntHolder;

/**
 * @Description：监听Home键、最近任务键及屏幕开关的广播接收器
 */

public class HomeKeyEventBroadCastReceiver extends BroadcastReceiver { // 继承BroadcastReceiver

    /**
     * This extra key is read from ACTION_CLOSE_SYSTEM_DIALOGS to tell which key caused the dialogs
     * to close.
     */
    String reasonExtraKey = "reason";

    String homeKeyReason = "homekey"; //点击了home键

    String recentAppsReason = "recentapps"; //最近任务键

    @Override
    public void onReceive(Context context, Intent intent) {//重写onReceive方法
        // The empty-action check lets action.equals below run without a null test.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(reasonExtraKey);
            // Any other reason value on this action, or a missing reason, posts nothing.
            if (TextUtils.equals(reason, homeKeyReason) || TextUtils.equals(reason, recentAppsReason)) {
                //按下Home或最近任务键,退到后台
                EventBus.getDefault().post(new IntHolder(1));
            }

        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            CommonConfig.errorCount = 1;
            EventBus.getDefault().post(new IntHolder(2));

        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            CommonConfig.errorCount = 0;
            EventBus.getDefault().post(new IntHolder(3));
        }
    }
}
