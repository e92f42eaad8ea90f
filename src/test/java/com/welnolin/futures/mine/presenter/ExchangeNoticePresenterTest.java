/*
 * Points the futures-manage address at the stub server's /FutureManage path, asks
 * ExchangeNoticePresenter for the exchange notices and waits for its view to receive them. The
 * one-element array lets the anonymous view hand the result back to the test method. The main
 * looper is idled between checks because the answer is delivered there.
 */
package com.welnolin.futures.mine.presenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.welnolin.futures.develop.DevelopPlugin;
import com.welnolin.futures.mine.models.NewMessageDetailInfo;
import com.welnolin.futures.mine.view.MessageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.common.config.AppSettingsCache;
import org.veltarel.finance.network.RequestManager;

import stubs.StubServers;

/**
 * The exchange notices list comes from the futures-manage server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class ExchangeNoticePresenterTest {

    @Test
    public void noticesArrive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSettingsCache.getInstance(app).setFuturesMasterUrl(StubServers.httpBase() + "/FutureManage");
        new DevelopPlugin().install(app);
        RequestManager.getInstance(app); // as RouterInitializer does at the app's start

        final NewMessageDetailInfo[] shown = new NewMessageDetailInfo[1];
        ExchangeNoticePresenter presenter = new ExchangeNoticePresenter(app);
        // the presenter holds its view weakly: the view stays referenced until the answer is in
        MessageView view = new MessageView() {
            public void showMessages(NewMessageDetailInfo info) { shown[0] = info; }
            public void showEmpty() { }
            public void showLoading() { }
            public void hideLoading() { }
        };
        presenter.attachView(view);
        presenter.loadExchangeNotice();
        // This loops at most 100 rounds of 50 ms. The view != null term never turns false, but it
        // makes the loop reference view, so the weakly held listener stays alive until the result
        // lands.
        for (int i = 0; i < 100 && shown[0] == null && view != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(shown[0]);
        // Passing needs the stub to return at least one notice, not just a reply.
        assertFalse(shown[0].data.isEmpty());
    }
}
