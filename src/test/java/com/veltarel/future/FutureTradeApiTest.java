package com.veltarel.future;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.veltarel.account.UserInfoStore;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.model.CTPFutureEntrustModuleInfo;
import com.veltarel.future.model.CTPFuturesTradePosition;
import com.veltarel.future.model.CTPFuturesTransferInfo;
import com.veltarel.future.model.CTPFuturesTransferQueryModuleInfo;
import com.veltarel.future.model.FuturesLoginModel;
import com.veltarel.future.model.XJYFuturesDiurnalKnotModule;
import com.veltarel.future.model.XJYFuturesLoginResponse;
import com.veltarel.future.model.XJYFuturesUserBullIsSureModule;
import com.veltarel.future.net.AbstractResponseHandler;
import com.veltarel.future.net.ServerSelector;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.futures.develop.DevelopPlugin;

import org.ellalix.utils.ContextHolder;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.common.config.AppSettingsCache;
import org.veltarel.finance.tcp.TcpRequestManager;
import org.veltarel.tradeservice.base.CommonTradeCommitModel;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubs.StubServers;

/**
 * J11-J14 for a CTP broker: the app's TCP client (FutureTradeApi) against the stubs trade server,
 * its address taken from futures.json through ServerSelector.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class FutureTradeApiTest {

    private Application app;

    /** Keeps what a handler was given; failure marks status -1 when no body came back. */
    static class Result<T extends BaseRespModel> extends AbstractResponseHandler<T> {
        final AtomicReference<T> body = new AtomicReference<>();
        volatile boolean done;
        volatile boolean ok;

        Result(Application app) {
            super(app);
        }

        @Override
        public void onSuccess(T t) {
            body.set(t);
            ok = true;
            done = true;
        }

        @Override
        public void onFailure(VolleyError error, T t) {
            body.set(t);
            done = true;
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private <T extends BaseRespModel> Result<T> call(java.util.function.Consumer<Result<T>> request) throws InterruptedException {
        Result<T> r = new Result<>(app);
        request.accept(r);
        await(() -> r.done);
        assertTrue("no answer", r.done);
        return r;
    }

    @Before
    public void loginCtp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ContextHolder.init(app);
        TcpRequestManager.getOrCreateInstance(); // as RouterInitializer does at the app's start
        AppSettingsCache prefs = AppSettingsCache.getInstance(app);
        prefs.setCtpConfigUrl(StubServers.httpBase() + "/broker/futures.json");
        new DevelopPlugin().install(app);
        UserInfoStore.getInstance().setToken("").commit();
        FuturesAccountCache cache = FuturesAccountCache.getInstance(app);
        cache.saveBinding("990001", "ctp");
        FutureDataApi.fetchCtpConfig();
        // the config list is kept in memory by a singleton: wait for the stubs' own address, not an earlier test's
        await(() -> StubServers.tradeTcp().equals(ServerSelector.getInstance().getAddress()));

        Result<XJYFuturesLoginResponse> login = call(r -> FutureTradeApi.login(app, "990001", "111111", new byte[0], r));
        assertTrue(login.ok);
        FuturesLoginModel model = new FuturesLoginModel();
        model.account = "990001";
        model.tradeToken = login.body.get().getData().getTradeToken();
        cache.saveLoginModel(model);
    }

    @Test
    public void orderFillsIntoPositionAndRestingOrderIsRevoked() throws Exception {
        CommonTradeCommitModel buy = new CommonTradeCommitModel();
        buy.agreementNo = "SC2602";
        buy.businessWay = "0";
        buy.karatEvenFlag = "0";
        buy.entrustAmount = "2";
        buy.entrustPrice = "";
        assertTrue(this.<BaseRespModel>call(r -> FutureTradeApi.insertOrder(app, buy, r)).ok);
        CTPFuturesTradePosition positions = this.<CTPFuturesTradePosition>call(r -> FutureTradeApi.queryPosition(app, r)).body.get();
        assertEquals("1", positions.data.get(0).direct);

        // a price 10% under the last close stays open until revoked
        CommonTradeCommitModel low = new CommonTradeCommitModel();
        low.agreementNo = "SC2602";
        low.businessWay = "0";
        low.karatEvenFlag = "0";
        low.entrustAmount = "1";
        low.entrustPrice = "460";
        assertTrue(this.<BaseRespModel>call(r -> FutureTradeApi.insertOrder(app, low, r)).ok);
        CTPFutureEntrustModuleInfo orders = this.<CTPFutureEntrustModuleInfo>call(r -> FutureTradeApi.queryOrder(app, 0, r)).body.get();
        assertFalse(orders.data.isEmpty());

        // beyond the daily limit the broker refuses the order
        low.entrustPrice = "9999";
        assertFalse(this.<BaseRespModel>call(r -> FutureTradeApi.insertOrder(app, low, r)).ok);
    }

    @Test
    public void bankTransferShowsInSerial() throws Exception {
        Result<CTPFuturesTransferInfo> in = call(r -> FutureTradeApi.bankTransfer(app, "1", "1000", "123456", "222222", "990001", "BOC", r));
        assertTrue(in.ok);
        Result<CTPFuturesTransferInfo> wrong = call(r -> FutureTradeApi.bankTransfer(app, "1", "1000", "000000", "222222", "990001", "BOC", r));
        assertFalse(wrong.ok);
        CTPFuturesTransferQueryModuleInfo serial = this.<CTPFuturesTransferQueryModuleInfo>call(r -> FutureTradeApi.queryTransferSerial(app, "BOC", r)).body.get();
        assertEquals(1, serial.data.size());
    }

    @Test
    public void settlementBillIsReadThenConfirmed() throws Exception {
        XJYFuturesDiurnalKnotModule bill = this.<XJYFuturesDiurnalKnotModule>call(r -> FutureTradeApi.querySettlementInfo(app, "", r)).body.get();
        assertEquals("0", bill.data.isSure);
        assertTrue(this.<XJYFuturesUserBullIsSureModule>call(r -> FutureTradeApi.confirmSettlementInfo(app, "", r)).ok);
        bill = this.<XJYFuturesDiurnalKnotModule>call(r -> FutureTradeApi.querySettlementInfo(app, "", r)).body.get();
        assertEquals("1", bill.data.isSure);
    }

    @Test
    public void passwordChangeNeedsOldPasswordAndLogoutEndsSession() throws Exception {
        String token = FuturesAccountCache.getInstance(app).getLoginModel().tradeToken;
        assertFalse(this.<BaseRespModel>call(r -> FutureTradeApi.updatePassword(app, token, "990001", "bad", "654321", "1", r)).ok);
        assertTrue(this.<BaseRespModel>call(r -> FutureTradeApi.updatePassword(app, token, "990001", "111111", "654321", "1", r)).ok);
        assertTrue(this.<XJYFuturesLoginResponse>call(r -> FutureTradeApi.login(app, "990001", "654321", new byte[0], r)).ok);
        assertTrue(this.<BaseRespModel>call(r -> FutureTradeApi.updatePassword(app, token, "990001", "654321", "111111", "1", r)).ok);

        assertTrue(this.<com.veltarel.future.model.FutureLogoutModuleInfo>call(r -> FutureTradeApi.logout(app, token, r)).ok);
        Result<CTPFuturesTradePosition> after = call(r -> FutureTradeApi.queryPosition(app, r));
        assertFalse(after.ok);
        assertEquals(1006, after.body.get().status);
    }
}
