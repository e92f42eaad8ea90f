/*
 * Forwards init and three string getters to com.wellebex.a.a_2. collectDeviceBytes calls
 * com.alvoto.ctp.a.a_2. If that call throws anything, it logs the "xjy_collect_exception"
 * analytics event and returns an empty array.
 */
package org.veltarel.finance.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * HS SDK 处理
 */
public class SdkHelper {

    public static void init(Context context) {
        com.wellebex.a.a_2.a().a(context);
    }

    public static String getSdkInfo() {
        return com.wellebex.a.a_2.a().b();
    }

    public static String getSdkChannel() {
        return com.wellebex.a.a_2.a().c();
    }

    public static String getSdkVersion() {
        return com.wellebex.a.a_2.a().d();
    }


    public static byte[] collectDeviceBytes(Context context) {
        byte[] bytes = new byte[0];
        try {
            bytes = com.alvoto.ctp.a.a_2.a(context);
        } catch (Throwable ignore) {
            MobclickAgent.onEvent(context.getApplicationContext(), "xjy_collect_exception");
        }
        return bytes;
    }

}
