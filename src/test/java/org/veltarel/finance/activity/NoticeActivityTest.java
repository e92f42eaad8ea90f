/*
 * Makes the stub server intercept one API name with a dialog and sends that request through
 * RequestManager. It then polls the shadow application until an activity is started, expecting
 * NoticeActivity with the dialog's title and text.
 */
package org.veltarel.finance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BaseRespModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import stubs.StubServers;

/**
 * An answer the server intercepts (status 1014 with a dialog) opens the notice page with that dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NoticeActivityTest {

    @Test
    public void interceptedAnswerOpensNotice() throws Exception {
        Map<String, Object> dialog = new HashMap<>();
        dialog.put("dialog_title", "系统维护");
        dialog.put("dialog_text", "行情服务维护中");
        dialog.put("cancel_btn_text", "知道了");
        // Each key of the map becomes a field of the dialog in the intercepted answer.
        StubServers.intercept("FinanceQuoteTypesQH", dialog);

        Application app = RuntimeEnvironment.getApplication();
        ApiParams request = new ApiParams("FinanceQuoteTypesQH");
        // No listener is passed; only the activity launch caused by the intercepted answer is
        // checked.
        RequestManager.getInstance().requestWithRtp(0, ServerUrls.baseServerUrl,
                CommonUtils.getCommonHttpHeaders(app, request), request, BaseRespModel.class, null);

        Intent started = null;
        // Up to 100 rounds, about 5 seconds, each sleeping so the network answer can arrive and
        // then idling the looper to run what it posted.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(NoticeActivity.class.getName(), started.getComponent().getClassName());
        // dialog_title and dialog_text reach the notice page as the title and text extras.
        assertEquals("系统维护", started.getStringExtra("title"));
        assertEquals("行情服务维护中", started.getStringExtra("text"));
    }
}
