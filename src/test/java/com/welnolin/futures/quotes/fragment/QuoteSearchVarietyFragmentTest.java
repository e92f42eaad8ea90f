/*
 * Opens the search fragment inside EmptyActivity, searches a keyword, finds the matching row,
 * checks its exchange badge, taps its add button and reads the shared CustomQuotesCache. The
 * finally block empties and saves that cache so other tests start with no watchlist.
 */
package com.welnolin.futures.quotes.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.welnolin.futures.ViewTexts.reading;
import static com.welnolin.futures.ViewTexts.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.welnolin.futures.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.config.CustomQuotesCache;

/**
 * A keyword search lists the matching variety from the search server, with its exchange's badge;
 * its add button puts it at the head of the watchlist.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class QuoteSearchVarietyFragmentTest {

    @Test
    public void foundVarietyIsAddedToWatchlist() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CustomQuotesCache cache = CustomQuotesCache.getInstance(app);
        try {
            Intent intent = new Intent(app, EmptyActivity.class)
                    .putExtra("fragmentName", QuoteSearchVarietyFragment.class.getName());
            Activity activity = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
            EditText box = activity.findViewById(R.id.et_search);
            box.setText("黄金");
            // Fires the search the way the keyboard's search key does.
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

            View list = activity.findViewById(R.id.lv_search);
            View name = waitFor(list, reading("黄金2602").and(View::isShown));
            assertNotNull(name);
            // The name's direct parent is taken as the row, which holds both the badge and the add
            // button.
            View row = (View) name.getParent();
            assertEquals("SHFE", ((TextView) row.findViewById(R.id.tv_icon)).getText().toString());
            row.findViewById(R.id.ll_add_quote).performClick();
            // Index 0 of the id list is the head of the watchlist.
            assertEquals("AU2602", cache.getQuoteIds().getString(0));
            // The map, keyed by id, holds the added quote with the row's name.
            assertEquals("黄金2602", cache.getQuotesMap().get("AU2602").name);
        } finally {
            cache.clearQuotes();
            cache.saveQuotes();
        }
    }
}
