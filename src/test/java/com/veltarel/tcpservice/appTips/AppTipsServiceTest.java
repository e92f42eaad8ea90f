package com.veltarel.tcpservice.appTips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.android.volley.a.JsonParams;
import com.welnolin.futures.main.module.AppTipsTcpContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.StubServers;

/**
 * The tips service logs in over TCP and hands what the tips server sends to the listener; a msg
 * tip's content reads as its type and id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class AppTipsServiceTest {

    @Test
    public void serverMessageReachesListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppTipsClient<AppTipsTcpBean> client = AppTipsClient.create(app, AppTipsTcpBean.class);
        BlockingQueue<AppTipsTcpBean> received = new LinkedBlockingQueue<>();
        client.setListener(received::add);

        ServiceController<AppTipsService> service = Robolectric.buildService(AppTipsService.class).create();
        AppTipsClient.startAppTipsService(app, StubServers.tipsTcp());
        client.subscribe(new JsonParams().put("accessToken", ""));
        // Robolectric only records startService: hand the intents to the service in order
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            service.withIntent(intent).startCommand(0, 1);
        }

        AppTipsTcpBean bean = null;
        for (int i = 0; i < 50 && bean == null; i++) {
            StubServers.pushTip("logout", "");
            bean = received.poll(100, TimeUnit.MILLISECONDS);
        }
        assertNotNull(bean);
        assertEquals("logout", bean.type);

        // a msg tip's content comes in the tips protocol's cipher, which the app's content model decrypts
        StubServers.pushTip("msg", "{\"type\":\"future_news_point\",\"value\":\"1050\"}");
        do {
            bean = received.poll(5, TimeUnit.SECONDS);
        } while (bean != null && !"msg".equals(bean.type));
        assertNotNull(bean);
        AppTipsTcpContent tip = new AppTipsTcpContent(bean.content);
        assertEquals("future_news_point", tip.type);
        assertEquals("1050", tip.value);
        service.destroy();
    }
}
