package com.veltarel.futurehome.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.thread.DefaultPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.common.EmptyActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

/**
 * Market home (opened by a server PAGE link as EmptyActivity?fragmentName=FutureMarketFragment): the
 * hot quotes and the calendar's important events (through the calendar module's ARouter provider)
 * show the data server's rows; the quick entrance's "持仓分析" opens the data centre's position page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FutureMarketFragmentTest {

    private static View find(View view, String text) {
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View waitFor(Activity activity, String text) throws InterruptedException {
        for (int i = 0; i < 200 && find(activity.getWindow().getDecorView(), text) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        return find(activity.getWindow().getDecorView(), text);
    }

    /**
     * ARouter reads its route tables from the class names it cached at the first start of this
     * version (on a device it finds them in the dex files, which Robolectric has not); the app's
     * start has run ARouter.init already, so the tables are loaded again from that cache.
     */
    private static void loadRouteTables() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        app.getSharedPreferences("SP_AROUTER_CACHE", 0).edit()
                .putString("LAST_VERSION_NAME", info.versionName).putInt("LAST_VERSION_CODE", info.versionCode)
                .putStringSet("ROUTER_MAP", new HashSet<>(Arrays.asList(
                        "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
                        "com.alibaba.android.arouter.routes.ARouter$$Providers$$app")))
                .commit();
        LogisticsCenter.init(app, DefaultPoolExecutor.getInstance());
    }

    @Test
    public void showsServerRowsAndOpensDataCentre() throws Exception {
        loadRouteTables();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class);
        intent.putExtra("fragmentName", FutureMarketFragment.class.getName());
        ActivityController<EmptyActivity> controller = Robolectric.buildActivity(EmptyActivity.class, intent).setup();
        Activity home = controller.get();

        assertTrue(waitFor(home, "原油2602") != null);
        assertTrue(waitFor(home, "零售销售月率") != null);

        View entry = waitFor(home, "持仓分析");
        while (!(entry.getParent() instanceof RecyclerView)) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.veltarel.data.entry.fragment.FutureEntryPositionFragment", next.getStringExtra("fragmentName"));
        // answers still on their way must find no window of this test to lay out in the next one
        controller.pause().stop().destroy();
    }
}
