/*
 * Starts MainFutureLHBActivity under Robolectric with one contract's id, name and code as intent
 * extras, then checks its views and fragments. The first test waits for the long-positions text
 * and checks that it is on screen. It then compares the tab titles, in order, with three expected
 * words. The second test recreates the activity and counts the fragments placed in fl_container.
 */
package com.veltarel.futurelhb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.welnolin.futures.ViewTexts.containing;
import static com.welnolin.futures.ViewTexts.waitFor;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.veltarel.futurelhb.R;

import org.ellalix.widget.GKDTabLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Top traders (龙虎榜) of one contract: the positions list shows the data server's ranking on the
 * first screen, under tabs named for the three lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MainFutureLHBActivityTest {

    @Test
    public void showsServerRankingUnderNamedTabs() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainFutureLHBActivity.class)
                .putExtra("qid_key", "SC2602").putExtra("qname_key", "原油2602").putExtra("qcode_key", "sc2602");
        ActivityController<MainFutureLHBActivity> controller = Robolectric.buildActivity(MainFutureLHBActivity.class, intent).setup();
        View root = controller.get().getWindow().getDecorView();

        View longs = waitFor(root, containing("多头持仓"));
        assertNotNull(longs);
        int[] at = new int[2];
        longs.getLocationInWindow(at);
        // getLocationInWindow fills at with x then y, so a y below the decor view's height means
        // the row is on the first screen; the failure message shows both numbers.
        assertTrue(at[1] + " of " + root.getHeight(), at[1] < root.getHeight());

        GKDTabLayout tabs = controller.get().findViewById(R.id.tab);
        String[] words = {"持仓", "成交量", "净持仓"};
        // Checking the count first makes a missing or extra tab fail here rather than inside the
        // loop.
        assertEquals(words.length, tabs.getTabCount());
        for (int i = 0; i < words.length; i++) {
            assertEquals(words[i], String.valueOf(tabs.getTabAt(i).getText()));
        }
        controller.pause().stop().destroy();
    }

    @Test
    public void recreatedScreenKeepsOneRankingFragment() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainFutureLHBActivity.class)
                .putExtra("qid_key", "SC2602").putExtra("qname_key", "原油2602").putExtra("qcode_key", "sc2602");
        ActivityController<MainFutureLHBActivity> controller = Robolectric.buildActivity(MainFutureLHBActivity.class, intent).setup();
        // After recreation, fragments restored from saved state sit beside any that the new
        // instance adds, so a duplicate would bring the count to two.
        controller.recreate();

        int inContainer = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.fl_container) {
                inContainer++;
            }
        }
        assertEquals(1, inContainer);
        controller.pause().stop().destroy();
    }
}
