/*
 * Drives the app's start through Robolectric activities and the settings caches, checking the
 * state a later start reads back. The agreement test follows the splash's first launch to the
 * agreement screen, then builds that screen twice from the same intent to check both answers. The
 * URL test writes developer URLs into the settings cache and lets the develop plugin derive the
 * ServerUrls statics from them. The config test runs under TestFuturesApplication, whose stubs
 * servers the loading screen fetches from, and polls until the fetched values land in the
 * settings.
 */
package com.welnolin.futures.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.welnolin.futures.R;
import com.welnolin.futures.develop.DevelopPlugin;
import com.welnolin.futures.main.activity.LauncherAgreementActivity;
import com.welnolin.futures.main.activity.LoadingActivity;
import com.welnolin.futures.main.activity.SplashActivity;
import com.welnolin.futures.main.agreement.AgreementCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.common.AppSettings;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.config.AppSettingsCache;

import stubs.StubServers;

/**
 * Start path: the privacy agreement gate, the developer URL settings read back at start and the
 * cloud config that the loading screen fetches and the app reads back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class StartPathTest {

    @Test
    public void agreementGateHoldsUntilAccepted() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // With no agreement stored the splash starts the agreement screen; getNextStartedActivity
        // also takes the intent off Robolectric's queue, so later calls see only newer starts.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LauncherAgreementActivity.class.getName(), next.getComponent().getClassName());

        // declining leaves the gate closed
        LauncherAgreementActivity declined = Robolectric.buildActivity(LauncherAgreementActivity.class, next).setup().get();
        declined.findViewById(R.id.btn_disagree).performClick();
        assertTrue(declined.isFinishing());
        assertFalse(AgreementCache.getInstance(app).isAgreed());
        // Declining must start nothing, and an empty queue answers null.
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // accepting is recorded once and the start goes on through the splash
        LauncherAgreementActivity accepted = Robolectric.buildActivity(LauncherAgreementActivity.class, next).setup().get();
        accepted.findViewById(R.id.btn_agree).performClick();
        assertTrue(AgreementCache.getInstance(app).isAgreed());
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void developerUrlsAreReadBackAtStart() {
        Application app = RuntimeEnvironment.getApplication();
        String base = StubServers.httpBase();
        AppSettingsCache prefs = AppSettingsCache.getInstance(app);
        prefs.setUserWebUrl(base);
        prefs.setQuotesUrl(base);

        // Installing the plugin rebuilds the ServerUrls statics from the stored URLs, each being
        // the base plus a fixed path, e.g. base + "/UserWebServer/" for the user server.
        new DevelopPlugin().install(app);

        assertEquals(base + "/UserWebServer/", ServerUrls.userServerUrl);
        assertEquals(base + "/BaseServer/FinanceBaseApi/", ServerUrls.baseServerUrl);
        assertEquals(base + "/UserWebServer/captcha/getImage?account=", ServerUrls.captchaImageUrl);
    }

    @Test
    @Config(application = TestFuturesApplication.class)
    public void cloudConfigFromLoadingIsReadBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSettingsCache prefs = AppSettingsCache.getInstance(app);
        // The tip is cleared and TCP turned off first, so both asserted values can only come from
        // the fetch made during this test.
        prefs.setAltTip("");
        AppSettings.getInstance(app).setTcpOpen(false);

        Robolectric.buildActivity(LoadingActivity.class).setup();
        // Waits at most 200 rounds of 50 ms, about 10 s, idling the main looper so the config
        // answer's callbacks are delivered; the loop stops early once a tip is stored.
        for (int i = 0; i < 200 && TextUtils.isEmpty(prefs.getAltTip()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // the tips server the next start connects to, and the quote protocol the quote screens use
        assertEquals(StubServers.tipsTcp(), prefs.getAltTip());
        assertTrue(AppSettings.getInstance(app).isTcpOpen());
    }
}
