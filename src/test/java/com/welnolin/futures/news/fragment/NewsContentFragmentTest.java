/*
 * Builds a news category page for type id 1 in a plain FragmentActivity and waits until its list
 * shows a known headline. It taps that row and checks that NewsDetailActivity is started. It then
 * opens that intent in a real detail activity and waits for the article HTML to be loaded into the
 * WebView. Both waits idle the main looper between 50 ms sleeps, because results arrive there.
 */
package com.welnolin.futures.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.smtt.sdk.WebView;
import com.welnolin.futures.R;
import com.welnolin.futures.ViewTexts;
import com.welnolin.futures.news.activities.NewsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * On the news tab: a category page lists its articles, and a row opens the article, whose body
 * comes from NewsContentV2.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsContentFragmentTest {

    @Test
    public void articleOpensFromItsRow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a category page as NewsFragment makes it for the type "要闻" (id 1), shown to the user
        FragmentActivity news = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsContentFragment page = new NewsContentFragment();
        Bundle args = new Bundle();
        args.putString("typeId", "1");
        page.setArguments(args);
        // commitNow attaches the fragment and creates its view at once, so findViewById below
        // finds the list.
        news.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.setUserVisibleHint(true);
        // the slides above the list come first; the list's first page follows
        RecyclerView rows = news.findViewById(R.id.recyclerView);
        View row = null;
        for (int wait = 0; wait < 100 && row == null; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            // Each round rescans the list's current children. The click target is the matching
            // row's ll_item_news child, not the row itself.
            for (int i = 0; i < rows.getChildCount() && row == null; i++) {
                if (ViewTexts.find(rows.getChildAt(i), ViewTexts.reading("交易所调整保证金比例")) != null) {
                    row = rows.getChildAt(i).findViewById(R.id.ll_item_news);
                }
            }
        }
        assertNotNull(row);
        row.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());

        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();
        // The WebView used here wraps a view. Casting getView() to android.webkit.WebView lets
        // Robolectric's shadow record loadDataWithBaseURL calls.
        ShadowWebView web = shadowOf((android.webkit.WebView) ((WebView) detail.findViewById(R.id.webview)).getView());
        for (int i = 0; i < 100 && web.getLastLoadDataWithBaseURL() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        String body = web.getLastLoadDataWithBaseURL().data;
        // body is passed as the failure message, so a mismatch prints the loaded HTML. It must
        // hold both the title and the stub article's text.
        assertTrue(body, body.contains("交易所调整保证金比例") && body.contains("部分合约交易保证金比例调整"));
    }
}
