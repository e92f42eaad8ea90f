/*
 * Tests of rules beneath trading: ServerSelector's failover through a saved CTP address list,
 * FingerCompatManager's readiness checks driven by shadow fingerprint and keyguard state, and
 * FutureTradePresenter's floating profit on a ZD position. The profit test reuses TradeLoginTest's
 * app login, RecordingLoginView and await, logs in to ZD, places an order and then reloads the
 * account twice, the second time after putting its own latest price into the presenter, so it
 * depends on the stub servers answering each step in turn.
 */
package com.veltarel.future;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.cache.FuturesConfigCache;
import com.veltarel.future.model.FuturesTradeVarietyModule;
import com.veltarel.future.model.ZDFuturesTradeCommitModel;
import com.veltarel.future.model.ZDFuturesTradeHomeMineModuleInfo;
import com.veltarel.future.model.ZDFuturesTradeHomePositionModule;
import com.veltarel.future.net.ServerSelector;
import com.veltarel.future.presenter.FutureTradePresenter;
import com.veltarel.future.presenter.LoginPresenter;
import com.veltarel.future.presenter.TradeLoginTest;
import com.veltarel.future.view.PasswordView2;
import com.veltarel.future.view.TradeMarkerView;
import com.veltarel.security.finger.FingerCompatManager;
import com.veltarel.userrisk.RiskManager;

import org.ellalix.utils.ContextHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.veltarel.finance.quotes.detail.module.TradeRecordInfo;
import org.veltarel.finance.trade.modules.QuotesModelInfo;

/**
 * The rules trading rests on: CTP server rotation after failures, the fingerprint
 * preconditions, and a position's floating profit and loss.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class TradeRulesTest {

    @Test
    public void serverMovesOnOnlyAfterTheFourthFailure() {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.init(app);
        // Two addresses for the ctp channel; binding the account to ctp below makes the selector
        // read this list.
        FuturesConfigCache.getInstance().saveConfig("[{\"future\":\"ctp\",\"config\":{\"net\":["
                + "{\"net_address\":\"127.0.0.1:1001\"},{\"net_address\":\"127.0.0.1:1002\"}]}}]");
        FuturesAccountCache.getInstance(app).saveBinding("990001", "ctp");
        ServerSelector selector = ServerSelector.getInstance();

        // Trace: failures one to three keep the first address, the fourth moves to the second, and
        // four more move on again, which with two entries wraps back to the first.
        String first = selector.getAddress();
        // After each of the first three failures the address is still the first.
        for (int i = 0; i < 3; i++) {
            selector.recordFailure();
            assertEquals(first, selector.getAddress());
        }
        selector.recordFailure();
        String second = selector.getAddress();
        assertNotEquals(first, second);
        for (int i = 0; i < 4; i++) {
            selector.recordFailure();
        }
        // With two entries, moving past the second returns to the first.
        assertEquals(first, selector.getAddress());
    }

    @Test
    public void fingerprintNeedsHardwareEnrolledFingerAndSecureLock() {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.init(app);
        // A fresh shadow reports no fingerprint hardware, so readiness is false from the start.
        assertFalse(FingerCompatManager.isFingerprintReady(app));

        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        // Hardware alone is not enough.
        assertFalse(FingerCompatManager.isFingerprintReady(app));
        fingerprints.setDefaultFingerprints(1);
        // Hardware plus an enrolled finger is still not enough without a secure lock.
        assertFalse(FingerCompatManager.isFingerprintReady(app));
        // Both the device and the keyguard are marked secure; the test does not tell which of the
        // two isFingerprintReady reads.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsDeviceSecure(true);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        assertTrue(FingerCompatManager.isFingerprintReady(app));
    }

    @Test
    public void enrolledFingerWithoutSecureLockIsNotAvailable() {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.init(app);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        // getInstance takes an activity, so a bare FragmentActivity is built for it.
        FingerCompatManager manager = FingerCompatManager.getInstance(Robolectric.buildActivity(FragmentActivity.class).setup().get());

        // Nothing set the keyguard secure here, so availability is false despite hardware and an
        // enrolled finger.
        assertFalse(manager.isKeyguardSecure());
        assertFalse(manager.isFingerprintAvailable());
    }

    /** Keeps the account model the presenter hands over. */
    static class HomeView implements TradeMarkerView, PasswordView2 {
        /**
         * Set by showItem through a cast, so any other item type the presenter passes would throw
         * ClassCastException.
         */
        volatile ZDFuturesTradeHomeMineModuleInfo mine;
        /**
         * Set by showLoading, showSuccess or showPasswordResult; the test reads it only as the
         * signal that the order step answered.
         */
        volatile boolean ordered;

        public <T> void showItem(T t, boolean isRefresh) { mine = (ZDFuturesTradeHomeMineModuleInfo) t; }
        public void setRefreshing(boolean isRefreshing) { }
        public void showRecord(TradeRecordInfo record) { }
        public void showQuotesWithFlag(QuotesModelInfo info, boolean isRefresh) { }
        public void showError(String message) { }
        public void showErrorWithCode(VolleyError error, boolean isRefresh, int code) { }
        public void showQuotes(QuotesModelInfo info) { }
        public void showEmpty() { }
        public void showLoading3() { }
        public void hideLoading3() { }
        public void showVariety(FuturesTradeVarietyModule var) { }
        public void showLoading() { ordered = true; } // an accepted order (status 1000)
        public void hideLoading() { }
        public void showSuccess() { ordered = true; }
        public void showPasswordResult(String message, boolean isSuccess) { ordered = true; }
    }

    @Test
    public void positionProfitFollowsTheLatestPriceBySide() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        TradeLoginTest.loginAppUser(app);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Both risk disclosures are marked read for the account, as TradeLoginTest does before a
        // ZD login.
        RiskManager.getInstance().recordClickRisk(activity, "660001", "1002", null, null);
        RiskManager.getInstance().recordClickRisk(activity, "660001", null, "zdqh", "1");
        Thread.sleep(500);
        LoginPresenter login = new LoginPresenter(app);
        TradeLoginTest.RecordingLoginView loginView = new TradeLoginTest.RecordingLoginView();
        login.attachView(loginView);
        login.loginByChannel(activity, "660001", "111111", "zdqh", true);
        // The successful login calls showMessage with the account, which is what fills this field.
        TradeLoginTest.await(() -> loginView.account != null);

        FutureTradePresenter presenter = new FutureTradePresenter(app);
        HomeView view = new HomeView();
        presenter.attachView(view);
        // Two lots of SC2602; the side and direction codes are given as the ZD order model takes
        // them, and the assertion below expects a long position.
        ZDFuturesTradeCommitModel buy = new ZDFuturesTradeCommitModel();
        buy.futuCode = "SC2602";
        buy.entrustBs = "1";
        buy.futuresDirection = "0";
        buy.entrustAmount = "2";
        presenter.submitTrade(buy, view);
        TradeLoginTest.await(() -> view.ordered);

        // Reloading the account delivers its model through showItem, which the await watches.
        presenter.setLoading(true);
        TradeLoginTest.await(() -> view.mine != null);
        ZDFuturesTradeHomePositionModule position = view.mine.data.positions.array.get(0);
        // avgPrice comes as a string and is parsed to place the latest price exactly 10 above it.
        double avg = Double.parseDouble(position.avgPrice);

        // 10 above the average: a long position gains 10 per unit
        presenter.getLatestPrices().put(position.qid, avg + 10);
        // Clearing the model makes the await wait for a fresh one computed with the injected price
        // instead of returning at once on the old one.
        view.mine = null;
        presenter.setLoading(true);
        TradeLoginTest.await(() -> view.mine != null);
        position = view.mine.data.positions.array.get(0);
        assertTrue(position.isbuy);
        // Example: average 3300, latest 3310, 2 lots and 10 units per hand give 10 × 2 × 10 = 200;
        // the 1e-6 tolerance covers rounding in consultFlat's string form.
        assertEquals(10 * position.num_total * position.getDoubleAmountPerHand(), Double.parseDouble(position.consultFlat), 1e-6);
    }
}
