/*
 * Starts the stub servers and sends a login and a user-info query to the same trade TCP host
 * without waiting between them. It then polls the main looper until both listeners hold answers.
 * Each answer is checked against its own request's model, so the test shows each answer reaches
 * the listener of the request it belongs to.
 */
package org.veltarel.finance.tcp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.veltarel.future.model.XJYFuturesLoginResponse;
import com.welnolin.finance.mvp.BaseRespModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.veltarel.tcp.callback.ResponseListener;

import java.util.HashMap;
import java.util.Map;

import stubs.StubServers;

/**
 * Trade TCP: two requests sent at once on one connection each get the answer carrying their own requestId.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class TcpRequestManagerTest {

    @Test
    public void responsesAreMatchedByRequestId() throws Exception {
        StubServers.start();
        String host = StubServers.tradeTcp();
        final Map<String, BaseRespModel> answers = new HashMap<>();
        Map<String, String> channel = new HashMap<>();
        channel.put("deviceId", "test");

        ApiParams login = new ApiParams("/ctp/login");
        login.put("accountId", "990001");
        login.put("password", "111111");
        // getOrCreateInstance creates the shared manager; the second request's getInstance relies
        // on this call having run first.
        TcpRequestManager.getOrCreateInstance().sendRequest(host, channel, login, XJYFuturesLoginResponse.class, listener("login", answers));
        ApiParams query = new ApiParams("/ctp/queryUserInfo");
        query.put("tradeToken", "none");
        // Sent right after the login and before any answer, so both requests are in flight
        // together.
        TcpRequestManager.getInstance().sendRequest(host, channel, query, BaseRespModel.class, listener("query", answers));

        // Ten-second deadline; the loop also idles the main looper so callbacks posted to it get
        // run.
        long end = System.currentTimeMillis() + 10000;
        while (answers.size() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // each listener has its own request's answer, parsed into that request's model
        assertFalse(((XJYFuturesLoginResponse) answers.get("login")).getData().getTradeToken().isEmpty());
        assertNotEquals(1000, answers.get("query").status);
    }

    private static <T extends BaseRespModel> ResponseListener<T> listener(final String name, final Map<String, BaseRespModel> answers) {
        return new ResponseListener<T>() {
            @Override
            public void onSuccess(T response) {
                answers.put(name, response);
            }

            @Override
            public void onError(VolleyError error) {
                // Any error throws with the request's name, so a failure points to the request it
                // belongs to.
                throw new AssertionError(name + ": " + error);
            }
        };
    }
}
