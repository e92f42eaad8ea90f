/*
 * Points the quote server address at the stub, asks NewsTypePresenter for the news categories and
 * waits until its view's updateTypes is called. The anonymous view records the call in a
 * one-element flag array and copies the list only when changed is true. The final assertions
 * therefore need both a call and a changed, non-empty list.
 */
package com.welnolin.futures.news.c;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.welnolin.futures.develop.DevelopPlugin;
import com.welnolin.futures.news.models.NewsTypeModelInfo;
import com.welnolin.futures.news.view.NewsTypeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.bean.NewsTypeBean;
import org.veltarel.finance.common.config.AppSettingsCache;
import org.veltarel.finance.network.RequestManager;

import java.util.ArrayList;

import stubs.StubServers;

/**
 * The news tab loads its categories from the quote server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class NewsTypePresenterTest {

    @Test
    public void categoriesArrive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSettingsCache.getInstance(app).setQuotesUrl(StubServers.httpBase());
        new DevelopPlugin().install(app);
        RequestManager.getInstance(app); // as RouterInitializer does at the app's start

        final ArrayList<NewsTypeBean> types = new ArrayList<>();
        final boolean[] done = new boolean[1];
        NewsTypePresenter presenter = new NewsTypePresenter(app);
        // the presenter holds its view weakly: the view stays referenced until the answer is in
        NewsTypeView view = new NewsTypeView() {
            public void showNewsTypes(NewsTypeModelInfo typeModelInfo) { }
            // done is set on every call, even an unchanged one. An unchanged answer thus ends the
            // wait but leaves types empty, and the last assertion fails.
            public void updateTypes(boolean changed, ArrayList<NewsTypeBean> list) {
                done[0] = true;
                if (changed) {
                    types.addAll(list);
                }
            }
            public void hideLoading() { }
        };
        presenter.attachView(view);
        presenter.requestNewsTypes();
        // At most 100 rounds of 50 ms. view != null is always true and only keeps the weakly held
        // view referenced during the wait.
        for (int i = 0; i < 100 && !done[0] && view != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done[0]);
        assertFalse(types.isEmpty());
    }
}
