/*
 * Three tests of quote subscriptions for BBRBean data. The first registers a code through the
 * router, starts QuotesService against StubServers and waits for a parsed push. The second feeds
 * pushes straight into the QuoteManager instance to show that a code reaches only the subscribers
 * that hold it. The third drives the main looper's clock to show that a silent interval brings an
 * onSubscribed call. Each test drops its subscriptions or stops the manager at the end, since
 * QuoteManager comes from getInstance and its code set is shared by all subscribers.
 */
package com.veltarel.tcpservice.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.welnolin.futures.main.router.TcpSubscribeRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.bean.BBRBean;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.StubServers;

/**
 * Live quotes, on the detail page's bull/bear channel ("bbr_" codes): a subscription made
 * through the router reaches the quote server as a length-framed protobuf SUBSCRIBE and the
 * server's PUSH frames come back parsed; then the rules the subscribers rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class QuotesSubscriberTest {

    /**
     * Quotes land in one queue and onSubscribed id lists in the other; the third test reads
     * onSubscribed as the page's cue to reload over HTTP.
     */
    private static QuotesSubscriber<BBRBean> subscriber(Application app, final BlockingQueue<BBRBean> quotes,
                                                        final BlockingQueue<ArrayList<String>> refreshes) {
        QuotesSubscriber<BBRBean> subscriber = QuotesSubscriber.create(app, BBRBean.class);
        subscriber.setListener(new QuotesListener<BBRBean>() {
            @Override
            public void onQuoteReceived(ArrayList<String> ids, BBRBean data) {
                quotes.add(data);
            }

            @Override
            public void onSubscribed(ArrayList<String> ids) {
                refreshes.add(ids);
            }
        });
        return subscriber;
    }

    /**
     * Builds the mutable ArrayList that the subscriber and listener signatures take; with no
     * arguments it returns an empty list.
     */
    private static ArrayList<String> codes(String... ids) {
        ArrayList<String> list = new ArrayList<>();
        for (String id : ids) {
            list.add(id);
        }
        return list;
    }

    @Test
    public void subscribedCodeIsPushedByQuoteServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BlockingQueue<BBRBean> quotes = new LinkedBlockingQueue<>();
        QuotesSubscriber<BBRBean> subscriber = subscriber(app, quotes, new LinkedBlockingQueue<ArrayList<String>>());

        // The subscription exists before the service is started, so the quote below can arrive
        // only if the code is sent once the service runs.
        new TcpSubscribeRouter().handleMessage(150994944, app, subscriber, codes("bbr_SC2602"));
        QuotesServiceHelper.start(app, StubServers.quoteTcp());
        // Robolectric records startService without running it, so the recorded intent is handed to
        // a built service by hand.
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(QuotesService.class, started).create().startCommand(0, 1);

        // Waits up to ten seconds; poll returns null on timeout, which assertNotNull turns into a
        // failure.
        BBRBean quote = quotes.poll(10, TimeUnit.SECONDS);
        assertNotNull(quote);
        // The code was subscribed as "bbr_SC2602", but the parsed qid is the bare contract
        // "SC2602".
        assertEquals("SC2602", quote.qid);
        new TcpSubscribeRouter().handleMessage(150994945, app, subscriber);
        // Stops the shared manager so later tests don't inherit work started here.
        QuoteManager.getInstance(app).stop();
    }

    @Test
    public void pushReachesOnlySubscribersOfItsCode() {
        Application app = RuntimeEnvironment.getApplication();
        BlockingQueue<BBRBean> first = new LinkedBlockingQueue<>();
        BlockingQueue<BBRBean> second = new LinkedBlockingQueue<>();
        QuotesSubscriber<BBRBean> a = subscriber(app, first, new LinkedBlockingQueue<ArrayList<String>>());
        QuotesSubscriber<BBRBean> b = subscriber(app, second, new LinkedBlockingQueue<ArrayList<String>>());
        a.subscribe(codes("bbr_SC2602", "bbr_CU2601"));
        b.subscribe(codes("bbr_CU2601"));
        QuoteManager manager = QuoteManager.getInstance(app);
        // allCodes spans every subscriber, so it must hold the codes of both a and b.
        assertTrue(manager.allCodes().containsAll(codes("bbr_SC2602", "bbr_CU2601")));

        // Only a holds "bbr_SC2602", so only the first queue may receive this push.
        manager.onPush("bbr_SC2602", "{\"qid\":\"SC2602\",\"name\":\"原油2602\"}");
        assertEquals("原油2602", first.poll().name);
        // An untimed poll returns null at once on an empty queue, so these checks rely on onPush
        // delivering before it returns.
        assertNull(second.poll());

        // unsubscribing with no list drops every code of that subscriber only
        a.unSubscribe(null);
        manager.onPush("bbr_CU2601", "{\"qid\":\"CU2601\"}");
        assertNull(first.poll());
        assertEquals("CU2601", second.poll().qid);
        // b still holds "bbr_CU2601", so removing every code of a must leave it in the manager's
        // set.
        assertTrue(manager.allCodes().contains("bbr_CU2601"));
        b.unSubscribe(null);
    }

    @Test
    public void silenceForAnIntervalAsksForHttpRefresh() {
        Application app = RuntimeEnvironment.getApplication();
        BlockingQueue<ArrayList<String>> refreshes = new LinkedBlockingQueue<>();
        QuotesSubscriber<BBRBean> subscriber = subscriber(app, new LinkedBlockingQueue<BBRBean>(), refreshes);
        // 3000 matches the 3-second looper advances below.
        subscriber.setInterval(3000);
        subscriber.subscribe(codes("bbr_SC2602"));

        // a push within the interval: no refresh
        QuoteManager.getInstance(app).onPush("bbr_SC2602", "{\"id\":\"SC2602\"}");
        // Exactly one interval after the push, the push still counts and no refresh is asked for.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertTrue(refreshes.isEmpty());

        // nothing for a whole interval: the page is asked to load the subscribed codes over HTTP
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(codes("bbr_SC2602"), refreshes.poll());
        subscriber.unSubscribe(null);
    }
}
