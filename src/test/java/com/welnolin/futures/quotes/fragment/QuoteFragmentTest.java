/*
 * Hosts a QuoteFragment for the shfe category in a plain FragmentActivity. After each tap on the
 * price header, it reads the visible names out of the list and compares them with the expected
 * order. The reading is polled because the rows arrive asynchronously and redraws are posted to
 * the main looper.
 */
package com.welnolin.futures.quotes.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.welnolin.futures.R;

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
 * A category list sorts by price, down then up then back to the server's order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class QuoteFragmentTest {

    /**
     * Depth-first walk that collects visible tv_name texts in child order, so the result follows
     * the rows on screen; hidden rows are skipped.
     */
    private static void names(View view, List<String> out) {
        if (view instanceof TextView && view.getId() == R.id.tv_name && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                names(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Each of up to 100 rounds idles the looper 50 ms, rebuilds the list from scratch and stops on
     * a match. On timeout the last reading is returned, so the assertion shows what was actually
     * on screen.
     */
    private static List<String> waitForNames(QuoteFragment fragment, List<String> expected) throws Exception {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            shown.clear();
            names(fragment.getView().findViewById(R.id.prr_list), shown);
            if (shown.equals(expected)) {
                break;
            }
            Thread.sleep(50);
        }
        return shown;
    }

    @Test
    public void sortsByPrice() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QuoteFragment fragment = new QuoteFragment();
        Bundle args = new Bundle();
        args.putString("TYPE_ID", "shfe");
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true); // as the quotes tab's pager does for the page in front

        // server order: 黄金2602 (596.3), 螺纹钢2605 (3051)
        List<String> serverOrder = Arrays.asList("黄金2602", "螺纹钢2605");
        // Price down puts 3051 ahead of 596.3.
        List<String> priceDown = Arrays.asList("螺纹钢2605", "黄金2602");
        assertEquals(serverOrder, waitForNames(fragment, serverOrder));

        View priceHeader = fragment.getView().findViewById(R.id.rl_price_sort);
        priceHeader.performClick();
        assertEquals(priceDown, waitForNames(fragment, priceDown));
        // then price up
        priceHeader.performClick();
        // Up sorts 596.3 before 3051, which is the same order as the server's.
        assertEquals(serverOrder, waitForNames(fragment, serverOrder));
    }
}
