/*
 * Exercises the watchlist edit screen against the shared CustomQuotesCache singleton. The first
 * test logs in, starts the session so the watchlist is downloaded, moves a row to the top, waits
 * for the upload and downloads again. The second seeds the cache by hand and checks what each
 * pause saves. Both finally blocks leave the cache emptied and saved, since the singleton and its
 * stored list outlive a test.
 */
package com.welnolin.futures.quotes.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static com.welnolin.futures.ViewTexts.reading;
import static com.welnolin.futures.ViewTexts.waitFor;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.welnolin.futures.R;
import com.welnolin.futures.mine.presenter.LoginPresenter;
import com.welnolin.futures.mine.session.SessionManager;
import com.welnolin.futures.mine.view.LoginView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.QuoteCache;
import org.veltarel.finance.common.config.CustomQuotesCache;
import org.veltarel.finance.network.QuotesSynchronizer;
import org.veltarel.finance.trade.modules.UserModelInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * At login the user's watchlist comes down from the server; on the edit screen the user moves the
 * second variety to the top and leaves; the new order goes up to the server, and a fresh download reads
 * it back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CustomQuoteEditFragmentTest {

    /**
     * Polls up to 200 rounds of a 50 ms sleep plus 50 ms of main-looper time, so roughly 10 s at
     * most; the sleep lets work off the main thread progress and the idle delivers what it posts
     * back. It returns quietly on timeout, leaving the failure to the assertion that follows.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Copies the map's keys in iteration order; the tests read the watchlist order from this, so
     * [SC2602, AU2602] means SC2602 is first.
     */
    private static List<String> ids(CustomQuotesCache cache) {
        return new ArrayList<>(cache.getQuotesMap().keySet());
    }

    @Test
    public void movedToTopIsSyncedAndReadBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CustomQuotesCache cache = CustomQuotesCache.getInstance(app);
        try {
            // A one-element array lets the anonymous view store the logged-in user, since a
            // captured local must be effectively final.
            final UserModelInfo[] user = new UserModelInfo[1];
            LoginPresenter login = new LoginPresenter(app);
            // the presenter holds its view weakly: the view stays reachable until its answer is in
            LoginView loginView = new LoginView() {
                public void showError(String message) { }
                public void showSuccess(String message) { }
                public void onLoginSuccess(UserModelInfo userModelInfo, String password) { user[0] = userModelInfo; }
                public void showLoading() { }
                public void hideLoading() { }
                public void showContent() { }
            };
            login.attachView(loginView);
            login.login("13800000001", "pass1234");
            await(() -> user[0] != null);
            // Placed after the wait so the view stays strongly reachable for the whole time the
            // login answer is pending.
            java.lang.ref.Reference.reachabilityFence(loginView);
            assertNotNull(user[0]);
            // as the login screen does on success: the session starts and the watchlist is downloaded
            SessionManager.onLoginSuccess(app, user[0].data, "pass1234", 3);
            await(() -> ids(cache).equals(Arrays.asList("SC2602", "AU2602")));
            assertEquals(Arrays.asList("SC2602", "AU2602"), ids(cache));

            Intent intent = new Intent(app, EmptyActivity.class)
                    .putExtra("fragmentName", CustomQuoteEditFragment.class.getName());
            ActivityController<EmptyActivity> screen = Robolectric.buildActivity(EmptyActivity.class, intent).setup();
            RecyclerView list = screen.get().findViewById(R.id.recycleview);
            // Waiting for a row's text makes sure the adapter has bound, so the holder at position
            // 1 exists for the tap below.
            assertNotNull(waitFor(list, reading("黄金2602")));
            // Position 1 is the second row, AU2602; its top arrow moves it ahead of SC2602.
            list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_arrow_top).performClick();
            // leaving the screen saves the order and syncs it
            screen.pause().stop().destroy();
            // The synced flag marks the upload as finished, so the download below reads the new
            // order.
            await(() -> QuoteCache.getInstance(app).isQuoteDataSynced());

            // Emptying the local list first means the non-empty wait below can only be met by the
            // fresh download.
            cache.clearQuotes();
            QuotesSynchronizer.syncCustomQuotes(app);
            await(() -> !ids(cache).isEmpty());
            assertEquals(Arrays.asList("AU2602", "SC2602"), ids(cache));
        } finally {
            // Leaves an empty, saved watchlist so later tests in the same process start without
            // entries.
            cache.clearQuotes();
            cache.saveQuotes();
        }
    }
    @Test
    public void orderPutBackAfterALeaveIsSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CustomQuotesCache cache = CustomQuotesCache.getInstance(app);
        try {
            // Seeds SC2602 then AU2602 without a login; the first check below shows row 1 then
            // reads AU2602.
            for (String[] q : new String[][] {{"SC2602", "原油2602"}, {"AU2602", "黄金2602"}}) {
                QuotesBean bean = new QuotesBean();
                bean.id = q[0];
                bean.name = q[1];
                cache.addQuote(bean);
            }
            Intent intent = new Intent(app, EmptyActivity.class)
                    .putExtra("fragmentName", CustomQuoteEditFragment.class.getName());
            ActivityController<EmptyActivity> screen = Robolectric.buildActivity(EmptyActivity.class, intent).setup();
            RecyclerView list = screen.get().findViewById(R.id.recycleview);
            assertNotNull(waitFor(list, reading("黄金2602")));
            list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_arrow_top).performClick();
            // Pausing alone writes the new order into the cache, checked before any stop.
            screen.pause();
            assertEquals(Arrays.asList("AU2602", "SC2602"), ids(cache));
            // back on the screen the user puts the first order back and leaves again
            screen.resume();
            // Runs what the resume posts so the list is rebound before the second tap, which moves
            // row 1, now SC2602, back to the top.
            shadowOf(Looper.getMainLooper()).idle();
            list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_arrow_top).performClick();
            screen.pause();
            assertEquals(Arrays.asList("SC2602", "AU2602"), ids(cache));
        } finally {
            cache.clearQuotes();
            cache.saveQuotes();
        }
    }
}
