package org.veltarel.finance.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.android.volley.a.e_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.trade.modules.UserModelInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubs.StubServers;

/**
 * The shared HTTP path: a Volley request built by RequestManager (rtp moved into the path, params
 * gateway-encoded) reaches the stubs server and its JSON comes back parsed into the model.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class RequestManagerTest {

    @Test
    public void loginAnswerIsParsedIntoModel() throws Exception {
        StubServers.start();
        Application app = RuntimeEnvironment.getApplication();
        e_2 params = new e_2("user/Login");
        params.a("username", "13800000001");
        params.a("password", "pass1234");
        Map<String, String> headers = new HashMap<>();
        headers.put("rtp", "user/Login");
        final AtomicReference<UserModelInfo> result = new AtomicReference<>();
        final AtomicReference<VolleyError> failure = new AtomicReference<>();

        RequestManager.getInstance(app).requestWithRtp(0, StubServers.httpBase() + "/UserWebServer/",
                headers, params, UserModelInfo.class, new RequestManager.ResultCallback<UserModelInfo>() {
                    @Override
                    public void onSuccess(UserModelInfo model) {
                    }

                    @Override
                    public void onComplete(UserModelInfo model) {
                        result.set(model);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        failure.set(error);
                    }
                });

        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && failure.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(null, failure.get());
        assertNotNull(result.get());
        assertEquals(1000, result.get().status);
        assertEquals("10001", result.get().data.uid);
    }
}
