/*
 * Checks RiskManager for a logged-in app user. An unread disclosure with the tip page wanted
 * starts TradeRiskTipWebActivity and gives no answer; once recordClickRisk has stored the read
 * status, the same check answers true. A title style whose content is an rgb() string must not
 * turn the tip page's title #f9fdff. Two checks started back to back, for different scenes, each
 * get exactly one false. Answers come back asynchronously, so the tests poll with
 * TradeLoginTest.await.
 */
package com.veltarel.userrisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltarel.future.presenter.TradeLoginTest;
import com.veltarel.userrisk.ui.TradeRiskTipWebActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.common.BaseWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An unread risk disclosure opens the tip page and holds the action; once recorded it passes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class RiskManagerTest {

    /**
     * Set by the callback and read in await's condition, possibly on another thread; null means no
     * answer yet.
     */
    private volatile Boolean passed;
    /**
     * Filled inside the await condition, because getNextStartedActivity hands each started intent
     * out only once.
     */
    private Intent opened;

    @Test
    public void unreadDisclosureOpensTipPageUntilRecorded() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        TradeLoginTest.loginAppUser(app);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RiskManager.RiskCallback callback = new RiskManager.RiskCallback() {
            public void onResult(boolean flag) { passed = flag; }
            public void onAlternate(boolean flag) { }
        };

        // Account first, then scene, matching the (scene, account) store lookup below; true asks
        // for the tip page when the disclosure is unread.
        RiskManager.getInstance().checkRisk(activity, "990001", "1003", true, "https://activity.example/m/agreements/TDRisk.html", callback);
        TradeLoginTest.await(() -> (opened = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(TradeRiskTipWebActivity.class.getName(), opened.getComponent().getClassName());
        // The open tip page is not an answer: the callback must not have run yet.
        assertNull(passed);

        RiskManager.getInstance().recordClickRisk(activity, "990001", "1003", null, null);
        final com.veltarel.userrisk.riskstatus.RiskStatusStore store = new com.veltarel.userrisk.riskstatus.RiskStatusStore(app);
        // RiskManager keys the store (scene, account)
        TradeLoginTest.await(() -> store.getRiskStatus("1003", "990001"));
        // With the status now recorded, the check must pass even with an empty page URL.
        RiskManager.getInstance().checkRisk(activity, "990001", "1003", true, "", callback);
        TradeLoginTest.await(() -> passed != null);
        assertEquals(Boolean.TRUE, passed);
    }

    @Test
    public void tipPageTitleStyleThatIsNoColourKeepsDefaultTitle() throws Exception {
        cn.feng.skin.manager.d.b_2.b().init(RuntimeEnvironment.getApplication()); // as the app's start does
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TradeRiskTipWebActivity.class);
        TradeRiskTipWebActivity tip = Robolectric.buildActivity(TradeRiskTipWebActivity.class, intent).setup().get();
        // The model's content is an rgb() string rather than a hex colour.
        tip.onChangeTitle(BaseWebView.JsOperation.parseModelInfo(new JSONObject("{\"content\":\"rgb(20,90,200)\"}")));
        // Runs the posted title change before the colour is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = tip.findViewById(R.id.public_tb_tv_title);
        // Only #f9fdff is ruled out; any other colour passes.
        assertNotEquals(Color.parseColor("#f9fdff"), title.getCurrentTextColor());
    }

    @Test
    public void twoChecksStartedTogetherEachGetTheirAnswer() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        TradeLoginTest.loginAppUser(app);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<Boolean> first = new ArrayList<>();
        final List<Boolean> second = new ArrayList<>();

        // unread and no tip page wanted: each check answers onAlternate(false)
        RiskManager.getInstance().checkRisk(activity, "990001", "1005", false, "", new RiskManager.RiskCallback() {
            public void onResult(boolean flag) { first.add(flag); }
            public void onAlternate(boolean flag) { first.add(flag); }
        });
        // Started before the first check has answered, with a distinct scene, so the two requests
        // overlap.
        RiskManager.getInstance().checkRisk(activity, "990001", "1006", false, "", new RiskManager.RiskCallback() {
            public void onResult(boolean flag) { second.add(flag); }
            public void onAlternate(boolean flag) { second.add(flag); }
        });
        // Waits for two answers in all; the equality checks then prove each callback got exactly
        // one and none of the other's.
        TradeLoginTest.await(() -> first.size() + second.size() >= 2);
        assertEquals(Collections.singletonList(Boolean.FALSE), first);
        assertEquals(Collections.singletonList(Boolean.FALSE), second);
    }
}
