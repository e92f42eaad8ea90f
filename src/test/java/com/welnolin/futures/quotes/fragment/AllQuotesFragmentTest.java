package com.welnolin.futures.quotes.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static com.welnolin.futures.ViewTexts.reading;
import static com.welnolin.futures.ViewTexts.waitFor;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * J3: the quotes tab puts the watchlist first and then the categories the quote server lists; with an
 * empty watchlist it opens on the first category, which lists that category's contracts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AllQuotesFragmentTest {

    private static List<String> titles(AllQuotesFragment fragment) {
        List<String> titles = new ArrayList<>();
        PagerAdapter adapter = fragment.viewPager.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            titles.add(String.valueOf(adapter.getPageTitle(i)));
        }
        return titles;
    }

    @Test
    public void tabsFollowServerCategories() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AllQuotesFragment fragment = new AllQuotesFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        List<String> expected = Arrays.asList("自选", "上期能源", "上期所", "大商所");
        for (int i = 0; i < 100 && !expected.equals(titles(fragment)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(expected, titles(fragment));
        assertEquals(1, fragment.viewPager.getCurrentItem());

        assertNotNull(waitFor(fragment.getView(), reading("原油2602").and(View::isShown)));
    }
}
