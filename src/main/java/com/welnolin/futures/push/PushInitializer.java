/*
 * Starts JPush with debug mode off, keeps at most 3 of the app's notifications in the tray, and
 * saves the current registration ID into AppSettingsCache.
 */
package com.welnolin.futures.push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import org.ellalix.log.Logger;
import org.veltarel.finance.common.config.AppSettingsCache;

public class PushInitializer {
    /**
     * 初始化极光推送
     *
     * @param context Context
     */
    public static void init(Context context) {
        Logger.info("JPush-->极光初始化");
        // 调试模式
        JPushInterface.setDebugMode(false);
        // 极光推送初始化
        JPushInterface.init(context);
        // 通知栏保留的通知条数
        JPushInterface.setLatestNotificationNumber(context, 3);
        Logger.warn("demojiguang", JPushInterface.getRegistrationID(context));
        // PushReceiver also writes this setting whenever a REGISTRATION broadcast delivers an ID,
        // so the stored value can be replaced later.
        AppSettingsCache.getInstance(context).setJpushRegist(JPushInterface.getRegistrationID(context));

    }
}
