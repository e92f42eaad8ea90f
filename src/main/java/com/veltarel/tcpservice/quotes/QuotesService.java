/*
 * Android service that starts the quote connection from its "ip" extra and stops it when the
 * service is destroyed.
 */
package com.veltarel.tcpservice.quotes;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import org.ellalix.log.Logger;

/**
 * 行情服务：持有行情TCP连接，地址由 extra "ip"（"host:port"）给出
 */
public class QuotesService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY restarts can deliver a null intent, which is skipped here instead of
        // clearing the server.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("ip"))) {
            Logger.info("QuotesService start:" + intent.getStringExtra("ip"));
            QuoteManager.getInstance(getApplicationContext()).setServerAddress(intent.getStringExtra("ip"));
        }
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Stops only the TCP side; subscribers stay registered and keep refreshing on their own
        // timers.
        QuoteManager.getInstance(getApplicationContext()).stop();
        super.onDestroy();
    }
}
