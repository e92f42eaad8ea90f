/*
 * Walks the update path end to end: the config request stores an update whose apkUrl is set, the
 * download screen writes the file named from its versionCode, and the update-notify broadcast
 * posts notification 30002, whose content intent views an APK. Each asynchronous step is waited
 * for by await, which idles the main looper between checks.
 */
package com.welnolin.futures.main.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.filecheck.FileChecker;
import com.welnolin.futures.main.DownLoadApkActivity;
import com.welnolin.futures.main.StartupConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.veltarel.finance.bean.UpdateModule;
import org.veltarel.finance.common.config.AppSettingsCache;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

/**
 * The update that the cloud config offers is downloaded by the download screen, and the update
 * notification then opens the installer on that file.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateNotifyReceiverTest {

    /**
     * Polls at most 100 times with 50 ms sleeps, about 5 s, idling the main looper each round; it
     * returns quietly on timeout, so callers check the result themselves.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void downloadedUpdateIsOfferedForInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the config request of StartupConfigManager.init, without its outside-IP lookup
        Method fetchConfig = StartupConfigManager.class.getDeclaredMethod("fetchConfig");
        fetchConfig.setAccessible(true);
        fetchConfig.invoke(StartupConfigManager.getInstance(app));
        await(() -> !TextUtils.isEmpty(AppSettingsCache.getInstance(app).getUpdateData().apkUrl));
        UpdateModule update = AppSettingsCache.getInstance(app).getUpdateData();

        Robolectric.buildActivity(DownLoadApkActivity.class).setup();
        // The file name comes from the fetched update, e.g. versionCode 12 gives
        // "welnolin_v12.data".
        final String apk = "welnolin_v" + update.versionCode + ".data";
        await(() -> FileChecker.exists(apk));
        assertTrue(FileChecker.exists(apk));

        new UpdateNotifyReceiver().onReceive(app, new Intent("org.veltarel.finance.update.big.notify"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getNotification(30002);
        // the system shows a notification only on a channel the app has made
        assertNotNull(notifications.getNotificationChannel(shown.getChannelId()));
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/vnd.android.package-archive", open.getType());
    }
}
