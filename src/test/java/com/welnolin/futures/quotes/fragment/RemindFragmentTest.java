/*
 * Drives the price-alert screen end to end against the servers: a login through LoginPresenter is
 * saved in UserDataCache so that RemindFragment, hosted in EmptyActivity, acts for that account.
 * An alert is then submitted, read back through NoticesPresenter and deleted from the edit mode of
 * the alert list, and the list is reloaded until the alert's id is gone. A second test types into
 * the price field key by key. Every wait goes through await, which interleaves real sleeps with
 * main-looper time so that network answers and the callbacks they post on the main thread both get
 * run.
 */
package com.welnolin.futures.quotes.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.welnolin.futures.ViewTexts.containing;
import static com.welnolin.futures.ViewTexts.reading;
import static com.welnolin.futures.ViewTexts.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.welnolin.futures.R;
import com.welnolin.futures.mine.presenter.LoginPresenter;
import com.welnolin.futures.mine.view.LoginView;
import com.welnolin.futures.quotes.bean.NoticesModel;
import com.welnolin.futures.quotes.bean.NoticesModelInfo;
import com.welnolin.futures.quotes.presenter.NoticesPresenter;
import com.welnolin.futures.quotes.view.NoticesView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.config.UserDataCache;
import org.veltarel.finance.trade.modules.UserModelInfo;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * A logged-in user adds a price alert above the current price on the alert screen of a contract;
 * the user's alert list on the server then holds it; ticked on "我的提醒" in edit mode and deleted,
 * it is gone from that list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RemindFragmentTest {

    /**
     * Gives up silently after 200 rounds, about 10 seconds of wall time, so each caller asserts
     * its condition afterwards to fail with a clear message.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Advances the paused Robolectric main looper by 50 ms, so delayed posts get run and
            // not only those due now.
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void addedAlertIsListedThenDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // One-element arrays let the anonymous views write results that the test thread then
        // reads.
        final UserModelInfo[] user = new UserModelInfo[1];
        // Collects any server message so that, if no user arrives, the assertion below shows what
        // the server said.
        final StringBuilder said = new StringBuilder();
        LoginPresenter login = new LoginPresenter(app);
        // the presenters hold their views weakly: each view stays reachable until its answer is in
        LoginView loginView = new LoginView() {
            public void showError(String message) { said.append(message); }
            public void showSuccess(String message) { said.append(message); }
            public void onLoginSuccess(UserModelInfo userModelInfo, String password) { user[0] = userModelInfo; }
            public void showLoading() { }
            public void hideLoading() { }
            public void showContent() { }
        };
        login.attachView(loginView);
        login.login("13800000002", "secret99");
        await(() -> user[0] != null);
        java.lang.ref.Reference.reachabilityFence(loginView);
        assertNotNull(said.toString(), user[0]);
        // Saved with its password, the account becomes the one the alert screen and
        // NoticesPresenter send requests for.
        UserDataCache.getInstance(app).saveUserWithPassword(user[0].data, "secret99");

        // EmptyActivity builds the fragment named by the fragmentName extra; quoteId and quoteName
        // pick the contract, and quoteName is what the stored alert is later matched on.
        Intent intent = new Intent(app, EmptyActivity.class).putExtra("fragmentName", RemindFragment.class.getName())
                .putExtra("quoteId", "SC2602").putExtra("quoteName", "原油2602");
        Activity activity = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
        TextView now = activity.findViewById(R.id.tv_now_price);
        // The current price arrives asynchronously; waiting for the expected quote keeps the
        // threshold of 510 above it, as the greater-than alert needs.
        await(() -> "505.4".contentEquals(now.getText()));
        assertEquals("505.4", now.getText().toString());
        ((CheckBox) activity.findViewById(R.id.cbox_direction_greater)).setChecked(true);
        ((EditText) activity.findViewById(R.id.et_greater_remind_point)).setText("510");
        // A successful submit finishes the activity, so isFinishing serves as the signal that the
        // server took the alert.
        activity.findViewById(R.id.btn_next).performClick();
        await(activity::isFinishing);
        assertTrue(activity.isFinishing());

        final NoticesModelInfo[] list = new NoticesModelInfo[1];
        NoticesPresenter notices = new NoticesPresenter(app);
        NoticesView noticesView = new NoticesView() {
            public void showNotices(NoticesModelInfo info) { list[0] = info; }
            public void showNoticeError(String msg) { }
            public void showNoticeHint(String hint) { }
            public void showNoticeEmpty() { }
            public void hideLoading() { }
        };
        notices.attachView(noticesView);
        notices.loadNotices();
        await(() -> list[0] != null);
        assertNotNull(list[0]);
        // The new alert is expected at the end of the returned list; its qname, point and a
        // compare value of 0 must match what was entered with the greater-than box ticked.
        NoticesModel alert = list[0].data.get(list[0].data.size() - 1);
        assertEquals("原油2602", alert.qname);
        assertEquals(510, alert.point, 0.001);
        assertEquals(0, alert.compare);

        // "我的提醒": edit, tick the alert's row, delete; the server's list no longer holds it
        Activity mine = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
        // A second activity on the same intent serves the list side: its tab is tapped through a
        // tagged parent, then edit mode is switched on.
        tap(waitFor(mine.getWindow().getDecorView(), reading("我的提醒")));
        waitFor(mine.getWindow().getDecorView(), reading("编辑")).performClick();
        View row = waitFor(mine.getWindow().getDecorView(), containing("价格大于等于"));
        assertNotNull(row);
        // Climbs from the matched text to its enclosing row with id ll_item, whose click ticks
        // that alert for deletion.
        while (row.getId() != R.id.ll_item) {
            row = (View) row.getParent();
        }
        row.performClick();
        mine.findViewById(R.id.ll_delete).performClick();
        // Cleared so the loop below starts by loading and cannot pass on the list read before the
        // delete.
        list[0] = null;
        // Reloads up to 20 times, each with its own await, until an answer arrives without the
        // alert's id, since the delete may land on the server after the click returns.
        for (int i = 0; i < 20 && (list[0] == null || ids(list[0]).contains(alert.id)); i++) {
            // Reset before each load so the await waits for the new answer rather than seeing the
            // previous one.
            list[0] = null;
            notices.loadNotices();
            await(() -> list[0] != null);
        }
        java.lang.ref.Reference.reachabilityFence(noticesView);
        assertFalse(ids(list[0]).contains(alert.id));
    }

    @Test
    public void digitAfterLoneDotFollowsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, EmptyActivity.class).putExtra("fragmentName", RemindFragment.class.getName())
                .putExtra("quoteId", "SC2602").putExtra("quoteName", "原油2602");
        Activity activity = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
        TextView now = activity.findViewById(R.id.tv_now_price);
        await(() -> "505.4".contentEquals(now.getText()));
        EditText price = activity.findViewById(R.id.et_greater_remind_point);
        // Emptied first so the caret sits at position 0 and the field's own text handling sees the
        // dot as the first character.
        price.setText("");
        // typed as a keyboard does: each key goes in at the caret
        price.getText().insert(price.getSelectionStart(), ".");
        // The expected "0.5" means the lone dot gains a leading zero and the caret stays after it,
        // so the next key lands at the end.
        price.getText().insert(price.getSelectionStart(), "5");
        assertEquals("0.5", price.getText().toString());
    }

    /**
     * Collects the id of every alert in the answer; contains(alert.id) then boxes the id to
     * compare.
     */
    private static java.util.List<Integer> ids(NoticesModelInfo info) {
        java.util.List<Integer> ids = new java.util.ArrayList<>();
        for (NoticesModel n : info.data) {
            ids.add(n.id);
        }
        return ids;
    }

    /** Taps a tab of a TabScrollButton by its text. */
    private static void tap(View text) {
        assertNotNull(text);
        // Climbs from the tab's text to the nearest ancestor whose tag is an Integer, taken here
        // as the tab's clickable view.
        while (!(text.getTag() instanceof Integer)) {
            text = (View) text.getParent();
        }
        text.performClick();
    }
}
