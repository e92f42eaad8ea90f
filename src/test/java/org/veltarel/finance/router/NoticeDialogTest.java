package org.veltarel.finance.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.welnolin.finance.mvp.BaseRespModel;

import org.ellalix.router.Router;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.activity.NoticeActivity;
import org.veltarel.finance.middleware.RouterInitializer;
import org.veltarel.finance.view.WebViewActivity;

/**
 * J26: a status-1014 answer is routed (268435457) to NoticeActivity, whose "HTML5" button opens
 * the web page through H5Router.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class NoticeDialogTest {

    @Test
    public void status1014DialogOpensNoticeAndItsWebPage() {
        Application app = RuntimeEnvironment.getApplication();
        new RouterInitializer().initialize(app);
        BaseRespModel model = new BaseRespModel();
        model.status = 1014;
        model.dialog = new BaseRespModel.CustomResp1014();
        model.dialog.dialog_title = "notice";
        model.dialog.dialog_text = "please update";
        model.dialog.dialog_button = new BaseRespModel.DialogButtonModel();
        model.dialog.dialog_button.btn_text = "open";
        model.dialog.dialog_button.btn_action = "HTML5";
        model.dialog.dialog_button.btn_action_detail = "http://127.0.0.1/notice.html";

        Router.getInstance().route(268435457, app, model);

        Intent notice = shadowOf(app).getNextStartedActivity();
        assertNotNull(notice);
        assertEquals(NoticeActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("please update", notice.getStringExtra("text"));

        NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class, notice).setup().get();
        activity.findViewById(com.welnolin.middleware.R.id.dl_btn_bottom_ok).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertNotNull(web);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/notice.html", web.getStringExtra("url"));
    }
}
