/*
 * Starts the quote service with a server address and stops it through Context service calls.
 */
package com.veltarel.tcpservice.quotes;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 启动、停止行情服务
 */
public class QuotesServiceHelper {

    /**
     * @param ip 行情服务器 "host:port"
     */
    public static void start(Context context, String ip) {
        // An empty address never starts the service; each non-empty call runs onStartCommand again
        // and resets the server.
        if (TextUtils.isEmpty(ip)) {
            return;
        }
        Intent intent = new Intent(context, QuotesService.class);
        intent.putExtra("ip", ip);
        context.startService(intent);
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, QuotesService.class));
    }
}
