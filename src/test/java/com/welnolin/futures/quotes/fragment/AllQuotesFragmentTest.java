package com.welnolin.futures.quotes.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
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

        for (int i = 0; i < 200 && !showsText(fragment.getView(), "原油2602"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(showsText(fragment.getView(), "原油2602"));
    }
}
