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

import stubs.StubServers;

/**
 * J19: the exchange notices list comes from the futures-manage server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class ExchangeNoticePresenterTest {

    @Test
    public void noticesArrive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSettingsCache.getInstance(app).setFuturesMasterUrl(StubServers.httpBase() + "/FutureManage");
        new DevelopPlugin().install(app);

        final NewMessageDetailInfo[] shown = new NewMessageDetailInfo[1];
        ExchangeNoticePresenter presenter = new ExchangeNoticePresenter(app);
        presenter.attachView(new MessageView() {
            public void showMessages(NewMessageDetailInfo info) { shown[0] = info; }
            public void showEmpty() { }
            public void showLoading() { }
            public void hideLoading() { }
        });
        presenter.loadExchangeNotice();
        for (int i = 0; i < 100 && shown[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(shown[0]);
        assertFalse(shown[0].data.isEmpty());
    }
}
