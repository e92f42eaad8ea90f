/*
 * Opens DataContainFragment in EmptyActivity and checks that its ViewPager has three pages whose
 * tabs carry the expected titles in order. It then follows the search button into the search
 * screen and taps a hot word until matching events show. Two smaller tests cover
 * TopSmoothScrollGridLayoutManager on its own.
 */
package org.veltarel.finance.active.data.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.welnolin.futures.ViewTexts.containing;
import static com.welnolin.futures.ViewTexts.find;
import static com.welnolin.futures.ViewTexts.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.veltarel.data.R;
import com.veltarel.data.adapter.TopSmoothScrollGridLayoutManager;

import org.ellalix.widget.GKDTabLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.common.EmptyActivity;

/**
 * Data centre: the container opens with its three pages, each tab named for its page; its search
 * button opens the data search, where a hot word lists the data server's matching events.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DataContainFragmentTest {

    @Test
    public void opensPagesAndSearchesData() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class);
        intent.putExtra("fragmentName", DataContainFragment.class.getName());
        Activity page = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
        // The pager's adapter count is the number of pages, which must match the three tab titles
        // checked below.
        assertEquals(3, ((ViewPager) page.findViewById(R.id.view_page)).getAdapter().getCount());
        GKDTabLayout tabs = page.findViewById(R.id.gkd_tab);
        String[] words = {"数据", "央行", "经济指标"};
        for (int i = 0; i < words.length; i++) {
            assertEquals(words[i], String.valueOf(tabs.getTabAt(i).getText()));
        }

        page.findViewById(R.id.tv_search).performClick();
        // The click only records the intent on the shadow application; the search screen is then
        // built from it by hand.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity search = Robolectric.buildActivity(EmptyActivity.class, next).setup().get();
        // find looks once, so the hot words must already be on screen once the search page is set
        // up; isShown skips matching views that are hidden.
        find(search.getWindow().getDecorView(), containing("美联储").and(View::isShown)).performClick();
        // The result list fills after a server answer, hence waitFor here.
        assertNotNull(waitFor(search.getWindow().getDecorView(), containing("美联储利率决议").and(View::isShown)));
    }

    @Test
    public void topSmoothScrollGridLayoutManagerKeepsItsSpanCount() {
        assertEquals(3, new TopSmoothScrollGridLayoutManager(RuntimeEnvironment.getApplication(), 3).getSpanCount());
    }

    @Test
    public void topSmoothScrollGridLayoutManagerSmoothScrollsToAPosition() {
        // The list has no adapter, size or parent; the test only checks that a smooth scroll
        // starts through the manager.
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        TopSmoothScrollGridLayoutManager manager = new TopSmoothScrollGridLayoutManager(RuntimeEnvironment.getApplication(), 3);
        list.setLayoutManager(manager);
        list.smoothScrollToPosition(12);
        assertTrue(manager.isSmoothScrolling());
    }
}
