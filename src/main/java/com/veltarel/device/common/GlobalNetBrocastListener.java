/*
 * Broadcast receiver that logs the action of each received intent and then asks
 * NetworkStatusMonitor to refresh its status, passing the application context.
 */
package com.veltarel.device.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltarel.device.sysinfo.NetworkStatusMonitor;

import org.ellalix.log.Logger;

/**
 * 网络状态监听
 */
public class GlobalNetBrocastListener extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        Logger.debug("GlobalNetBrocastListener ACTION------>" + intent.getAction());
        NetworkStatusMonitor.refreshStatus(context.getApplicationContext());
    }
}
