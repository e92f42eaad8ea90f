/*
 * Checks that both session-expiry sources end in a dialog on MainActivity whose positive button
 * starts LoginActivity. Each source is a Runnable run in turn through the same loop: the gateway
 * one parses a response header on a separate thread, as Volley would, and the auto-login one posts
 * a MarkerBeanF on EventBus.
 */
package com.welnolin.futures.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.volley.NetworkResponse;
import com.welnolin.futures.main.fragment.LoadingFragment;
import com.welnolin.futures.mine.activity.LoginActivity;
import com.welnolin.futures.mine.beans.MarkerBeanF;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.veltarel.finance.network.GatewayHelper;

import java.util.Collections;

/**
 * Session expiry: the gateway's gateway_code 13 (parsed on Volley's thread) and the auto-login's
 * status 1006 both bring up MainActivity's dialog, which leads to LoginActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {

    @Test
    public void gatewayCode13AndAutoLogin1006LeadToLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The response is handled on its own thread and joined before the Runnable returns, so
        // that handling has finished before the main looper is idled below.
        Runnable gateway = () -> {
            Thread volley = new Thread(() -> GatewayHelper.handleLoginExpired(new NetworkResponse(200, new byte[0],
                    Collections.singletonMap("gateway_code", "13"), false)));
            volley.start();
            try {
                volley.join();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        };
        Runnable autoLogin = () -> EventBus.getDefault().post(new MarkerBeanF());
        for (Runnable source : new Runnable[]{gateway, autoLogin}) {
            // Drains the started-activity queue, each call removing one intent, so the intent read
            // after the click is the one the click started.
            while (shadowOf(app).getNextStartedActivity() != null) {
            }
            LoadingFragment.initialized = true;
            source.run();
            // Runs what the source posted to the main thread, so the dialog is up before it is
            // looked up.
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
