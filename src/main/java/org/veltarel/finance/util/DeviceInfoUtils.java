package org.veltarel.finance.util;

import android.content.Context;

/**
 * 请求头里的设备信息, 与 CommonParams 的 deviceInfo 相同
 */
public class DeviceInfoUtils {

    public static String getDeviceInfo(Context context) {
        return CommonParams.getInstance(context).getDeviceInfo();
    }
}
