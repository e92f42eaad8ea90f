package com.veltarel.security.ui;

import static com.welnolin.futures.ViewTexts.containing;
import static com.welnolin.futures.ViewTexts.find;
import static com.welnolin.futures.ViewTexts.reading;
import static com.welnolin.futures.ViewTexts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.veltarel.account.UserInfoStore;
import com.veltarel.future.R;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.cache.FuturesLoginHelper;
import com.veltarel.future.presenter.TradeLoginTest;
import com.veltarel.future.ui.FuturesTradeFragment;
import com.veltarel.future.ui.ZDFuturesTradeFragment;
import com.veltarel.security.PatternView;
import com.veltarel.userrisk.RiskManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.UserNoClearCache;

import java.util.concurrent.TimeUnit;

/**
 * Quick login from the trade tab: after the first trade login the gesture is set and confirmed;
 * when the trade session has ended the tab asks for it, a wrong one costs one of 5 attempts, the right
 * one logs in with the saved password, and 5 wrong ones lead to the password login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GestureLockTest {

    private static final int[] PATTERN = {0, 1, 2, 4};
    private static final int[] WRONG = {0, 3, 6};

    @Test
    public void gestureUnlocksTradeAndFiveWrongOnesFallBackToPassword() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TradeLoginTest.loginAppUser(app);
        FragmentActivity any = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RiskManager.getInstance().recordClickRisk(any, "660001", "1002", null, null);
        RiskManager.getInstance().recordClickRisk(any, "660001", null, "zdqh", "1");
        Thread.sleep(500);
        FuturesAccountCache.getInstance(app).saveBinding("660001", "zdqh");
        FuturesLoginHelper.clearLogin(app); // no trade session yet, whatever ran before

        Intent tabIntent = new Intent(app, EmptyActivity.class).putExtra("fragmentName", FuturesTradeFragment.class.getName());
        ActivityController<EmptyActivity> tab = Robolectric.buildActivity(EmptyActivity.class, tabIntent).setup();
        View tabRoot = tab.get().getWindow().getDecorView();
        FuturesTradeFragment trade = (FuturesTradeFragment) tab.get().getSupportFragmentManager().getFragments().get(0);
        waitFor(tabRoot, v -> v.getId() == R.id.et_pass);
        ((EditText) tabRoot.findViewById(R.id.et_pass)).setText("111111");
        tabRoot.findViewById(R.id.btn_login).performClick();
        TradeLoginTest.await(() -> trade.isCurrentFragment(ZDFuturesTradeFragment.class));

        // the first trade login offers the gesture: draw it, then draw it again to confirm
        Intent offer = shadowOf(app).getNextStartedActivity();
        assertEquals(OpenFingerGestureActivity.class.getName(), offer.getComponent().getClassName());
        tab.pause();
        ActivityController<OpenFingerGestureActivity> set = Robolectric.buildActivity(OpenFingerGestureActivity.class, offer).setup();
        draw(set.get().getWindow().getDecorView(), PATTERN);
        draw(set.get().getWindow().getDecorView(), PATTERN);
        assertTrue(set.get().isFinishing());
        UserNoClearCache lock = new UserNoClearCache(app, UserInfoStore.getInstance().getUserId());
        assertTrue(lock.isOpenGesture());

        // the trade session ends: back on the tab, a wrong gesture costs an attempt, the right one logs in
        FuturesLoginHelper.clearLogin(app);
        tab.resume();
        draw(tabRoot, WRONG);
        assertNotNull(find(tabRoot, containing("还有4次机会")));
        draw(tabRoot, PATTERN);
        TradeLoginTest.await(() -> trade.isCurrentFragment(ZDFuturesTradeFragment.class));
        assertTrue(trade.isCurrentFragment(ZDFuturesTradeFragment.class));
        assertEquals(5, lock.getLockSpaceCount());

        // five wrong gestures lock it: the only way on is the password login
        FuturesLoginHelper.clearLogin(app);
        tab.pause().resume();
        for (int i = 0; i < 5; i++) {
            draw(tabRoot, WRONG);
        }
        assertNotNull(find(tabRoot, containing("连续5次错误")));
        View dialog = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        find(dialog, reading("密码登录")).performClick();
        assertNotNull(waitFor(tabRoot, v -> v.getId() == R.id.et_pass && v.isShown()));
    }

    @Test
    public void usedUpAttemptsStayLockedPastThirtyMinutes() {
        // the lock screen asks for the remaining time on opening; that must not end the 2-hour lock
        UserNoClearCache lock = new UserNoClearCache(RuntimeEnvironment.getApplication(), "locked-out");
        lock.setLockSpaceCount(0);
        lock.setLockErrorTime(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(31));
        assertEquals(0, lock.getRemainingLockMillis());
        assertFalse(lock.tryUnlockAfterTimeout());
    }

    /** Draws the cells (row * 3 + column) on the pattern view shown under root, as a finger does. */
    private static void draw(View root, int... cells) throws InterruptedException {
        PatternView view = null;
        for (int i = 0; i < 200 && (view == null || view.getWidth() == 0); i++) {
            idle();
            view = findPattern(root);
        }
        float size = view.getWidth() / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, size * (cells[i] % 3 + 0.5f), size * (cells[i] / 3 + 0.5f), 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
    }

    private static PatternView findPattern(View view) {
        if (view instanceof PatternView && view.isShown()) {
            return (PatternView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                PatternView found = findPattern(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
