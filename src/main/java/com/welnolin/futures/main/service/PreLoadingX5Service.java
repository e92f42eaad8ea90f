/*
 * A short-lived service that warms up the X5 web core. On create, it starts QbSdk
 * pre-initialisation if the core is not yet initialised. It then records in AppConfig.x5Enabled
 * whether the view initialised and stops itself.
 */
package com.welnolin.futures.main.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.smtt.sdk.QbSdk;

import org.ellalix.log.Logger;

public class PreLoadingX5Service extends Service {


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Logger.log("PreLoadingX5Service::", "TbsX5  FirstLoadingX5Service QbSdk.isTbsCoreInited() -->" + QbSdk.isTbsCoreInited());
        // If the core is already initialised, the service stops at once and x5Enabled is left
        // unchanged.
        if (!QbSdk.isTbsCoreInited()){
            QbSdk.preInit(getApplicationContext(), new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {
                    Logger.d("PreLoadingX5Service::", "TbsX5 onCoreInitFinished-------");
                }

                @Override
                public void onViewInitFinished(boolean b) {
                    Logger.d("PreLoadingX5Service::", "TbsX5 onCoreInitFinished-------");
                    org.veltarel.finance.config.AppConfig.x5Enabled = b;
                    // Only this callback stops the service, so the service stays alive until the
                    // view result arrives; onCoreInitFinished alone does not end it.
                    stopSelf();
                }
            });
        } else {
            stopSelf();
        }
        super.onCreate();
    }
}
