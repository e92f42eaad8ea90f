package com.welnolin.futures.quotes.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.welnolin.futures.ViewTexts.find;
import static com.welnolin.futures.ViewTexts.reading;
import static com.welnolin.futures.ViewTexts.waitFor;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.veltarel.futurehome.ui.home.FutureMarketFragment;
import com.veltarel.tcpservice.quotes.QuoteManager;
import com.veltarel.tcpservice.quotes.QuotesService;
import com.veltarel.tcpservice.quotes.QuotesServiceHelper;
import com.welnolin.futures.R;
import com.welnolin.futures.main.StartupConfigManager;
import com.welnolin.futures.main.widget.banner.adapter.CBPageAdapter;
import com.welnolin.futures.quotes.bean.TypeQuotesModelInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.active.data.RateDecisionActivity;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.EmptyActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.StubServers;

/**
 * The quotes tab puts the watchlist first and then the categories the quote server lists; with an
 * empty watchlist it opens on the first category, which lists that category's contracts. Its gallery
 * shows the home banners once the start-up configuration has them, and a banner's tap opens the page
 * it links to (market home, macro data). The main contracts' page follows a new trade pushed by the
 * quote server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AllQuotesFragmentTest {

    private static final List<String> TABS = Arrays.asList("自选", "上期能源", "上期所", "大商所", "主力合约");

    /** The tab titles once the server's categories replace the packaged ones. */
    private static List<String> waitForTabs(AllQuotesFragment fragment) throws InterruptedException {
        for (int i = 0; i < 100 && !TABS.equals(titles(fragment)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        return titles(fragment);
    }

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

        assertEquals(TABS, waitForTabs(fragment));
        assertEquals(1, fragment.viewPager.getCurrentItem());

        assertNotNull(waitFor(fragment.getView(), reading("原油2602").and(View::isShown)));

        // the banners arrive after the tab is built, as at start
        StartupConfigManager.getInstance(activity.getApplicationContext()).fetchBanner();
        for (int i = 0; i < 100 && !fragment.banner.isShown(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(3, ((CBPageAdapter<?>) fragment.banner.getAdapter()).getRealCount());
        Intent market = tapBanner(activity, fragment, 1);
        assertEquals(EmptyActivity.class.getName(), market.getComponent().getClassName());
        assertEquals(FutureMarketFragment.class.getName(), market.getStringExtra("fragmentName"));
        Intent macro = tapBanner(activity, fragment, 2);
        assertEquals(RateDecisionActivity.class.getName(), macro.getComponent().getClassName());
        assertNotNull(activity.getPackageManager().resolveActivity(macro, 0));
    }

    /** Shows the gallery's banner at index and taps the page on screen; returns the activity it starts. */
    private static Intent tapBanner(FragmentActivity activity, AllQuotesFragment fragment, int index) {
        CBPageAdapter<?> adapter = (CBPageAdapter<?>) fragment.banner.getAdapter();
        int page = fragment.banner.getCurrentItem();
        fragment.banner.setCurrentItem(page - adapter.getRealPosition(page) + index, false);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup pager = fragment.banner;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    @Test
    public void mainContractsFollowLivePrices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AllQuotesFragment fragment = new AllQuotesFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals(TABS, waitForTabs(fragment));
        View tab = waitFor(fragment.getView(), reading("主力合约"));
        while (!(tab.getTag() instanceof Integer)) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        // the quote server, as the start-up configuration starts it
        QuotesServiceHelper.start(app, StubServers.quoteTcp());
        Robolectric.buildService(QuotesService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        assertNotNull(waitFor(fragment.getView(), reading("豆粕2605").and(View::isShown)));
        // pushes redraw the page at most every 500 ms; the push comes well before the 5 s HTTP refresh
        Thread.sleep(600);
        StubServers.trade("M2605", 2850, 10);
        for (int i = 0; i < 40 && find(fragment.getView(), reading("2850").and(View::isShown)) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        View price = find(fragment.getView(), reading("2850").and(View::isShown));
        // leaving the tab drops the page's subscription
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        QuoteManager.getInstance(app).stop();
        assertNotNull(price);
    }

    @Test
    public void mainContractRowsOpenTheirOwnQuote() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AllQuotesFragment fragment = new AllQuotesFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals(TABS, waitForTabs(fragment));
        View tab = waitFor(fragment.getView(), reading("主力合约"));
        while (!(tab.getTag() instanceof Integer)) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        assertNotNull(waitFor(fragment.getView(), reading("豆粕2605").and(View::isShown)));

        MainContractStyleFragment page = null;
        for (androidx.fragment.app.Fragment f : fragment.getChildFragmentManager().getFragments()) {
            if (f instanceof MainContractStyleFragment) {
                page = (MainContractStyleFragment) f;
            }
        }
        // the first of the five top rows
        page.getView().findViewById(R.id.rl_one).performClick();
        assertOpensOnItsQuote(shadowOf(activity).getNextStartedActivity());

        // a list longer than the five top rows: the sixth is the first of the rows below them
        StringBuilder list = new StringBuilder();
        for (int i = 1; i <= 8; i++) {
            list.append(i > 1 ? "," : "").append("{\"id\":\"T").append(i).append("\",\"name\":\"甲").append(i)
                    .append("\",\"mp\":\"0.10%\"}");
        }
        page.showTypeQuotesAt(new com.google.gson.Gson().fromJson("{\"status\":1000,\"data\":{\"list\":[" + list + "]}}",
                TypeQuotesModelInfo.class), 0);
        View sixth = waitFor(fragment.getView(), reading("甲6").and(View::isShown));
        ((View) sixth.getParent()).findViewById(R.id.llyt_price1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("T6", detail.getStringExtra("id"));
        assertOpensOnItsQuote(detail);
    }

    /** The detail's "index" is the place of its "id" in its "beans". */
    private static void assertOpensOnItsQuote(Intent detail) {
        assertNotNull(detail);
        ArrayList<QuotesBean> beans = detail.getParcelableArrayListExtra("beans");
        int index = detail.getIntExtra("index", -2);
        assertTrue("index " + index, index >= 0 && index < beans.size());
        assertEquals(detail.getStringExtra("id"), beans.get(index).getId());
    }
}
