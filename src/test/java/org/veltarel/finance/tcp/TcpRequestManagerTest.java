package org.veltarel.finance.tcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.android.volley.a.e_2;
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

        e_2 login = new e_2("/ctp/login");
        login.a("accountId", "nobody");
        login.a("password", "wrong");
        TcpRequestManager.getOrCreateInstance().sendRequest(host, channel, login, BaseRespModel.class, listener("login", answers));
        e_2 query = new e_2("/ctp/queryUserInfo");
        query.a("tradeToken", "none");
        TcpRequestManager.getInstance().sendRequest(host, channel, query, BaseRespModel.class, listener("query", answers));

        long end = System.currentTimeMillis() + 10000;
        while (answers.size() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(answers.get("login"));
        assertNotNull(answers.get("query"));
        assertEquals("资金账号或密码错误", answers.get("login").desc);
        assertEquals("交易登录已失效，请重新登录", answers.get("query").desc);
    }

    private static ResponseListener<BaseRespModel> listener(final String name, final Map<String, BaseRespModel> answers) {
        return new ResponseListener<BaseRespModel>() {
            @Override
            public void onSuccess(BaseRespModel response) {
                answers.put(name, response);
            }

            @Override
            public void onError(VolleyError error) {
                throw new AssertionError(name + ": " + error);
            }
        };
    }
}
