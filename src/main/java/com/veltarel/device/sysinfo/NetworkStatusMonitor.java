/*
 * Maps current connectivity to a shared code in CommonConfig.enabled, -1 for none, 0 for Wi-Fi and
 * 1 for mobile. A ValueHolder carrying the new code is posted on the default EventBus and logged
 * only when the code changes, so repeated calls with the same connectivity post nothing.
 */
package com.veltarel.device.sysinfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.veltarel.device.common.CommonConfig;
import com.veltarel.device.common.ValueHolder;
import de.greenrobot.event.EventBus;
import org.ellalix.log.Logger;

public class NetworkStatusMonitor {
    public static void refreshStatus(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo anInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, or one that is unavailable or not connected, counts as disconnected.
        if (anInfo == null || !anInfo.isAvailable() || !anInfo.isConnected()) {
            if(CommonConfig.enabled != -1){
                CommonConfig.enabled = -1;
                EventBus.getDefault().post(new ValueHolder(-1));
                Logger.log("GlobalNet status change unConnected");
            }
            return;
        }
        NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Wi-Fi is checked first, so it wins when both Wi-Fi and mobile report connected.
        if (wifi != null && wifi.isConnected()) {
            if (CommonConfig.enabled != 0) {
                CommonConfig.enabled = 0;
                EventBus.getDefault().post(new ValueHolder(0));
                Logger.log("GlobalNet status change WIFI connected");
            }
        } else if (mobile != null && mobile.isConnected()) {
            if (CommonConfig.enabled != 1) {
                CommonConfig.enabled = 1;
                EventBus.getDefault().post(new ValueHolder(1));
                Logger.log("GlobalNet status change MOBILE connected");
            }
        } else {
            // An active connection that is neither Wi-Fi nor mobile is also reported as -1.
            if(CommonConfig.enabled != -1){
                CommonConfig.enabled = -1;
                EventBus.getDefault().post(new ValueHolder(-1));
                Logger.log("GlobalNet status change unConnected");
            }
        }
    }
}
