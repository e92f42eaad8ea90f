/*
 * Runs the app's start end to end. It opens the launcher intent, then follows each activity the
 * app starts until MainActivity, accepting the agreement and passing the guide on the way; then it
 * waits for quote text and taps the four tabs, checking each one turns selected. idle is the pump
 * everything rests on: it advances the main looper in 50 ms steps, builds and starts each service
 * the app asked for, and sleeps in real time so network replies can land. show prints the visible
 * texts of each screen and saves a numbered PNG, counted by the shot field.
 */
package com.welnolin.futures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welnolin.futures.main.activity.LauncherAgreementActivity;
import com.welnolin.futures.main.activity.LoadingActivity;
import com.welnolin.futures.main.activity.MainActivity;
import com.welnolin.futures.main.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start, run the way Android runs the app: the launcher activity from the manifest, then every
 * activity and service the app itself starts, with the stubs servers behind it (TestFuturesApplication).
 * For each screen it prints the activity and the texts it shows and writes a PNG to target/start/.
 * The user's part: accept the privacy agreement once, then tap each of the four tabs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppStartTest {

    /** A quote category of stubs/server/data/market.json, and a contract of it. */
    private static final String CATEGORY = "上期能源";
    /**
     * The quotes tab must show this name once data from StubServers has arrived.
     */
    private static final String CONTRACT = "原油2602";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A relative path, so the PNGs land under the working directory of the test run.
     */
    private final File out = new File("target/start");
    /**
     * Pre-incremented in show, so the first file is numbered 01 and the names sort in the order
     * the screens were seen.
     */
    private int shot;

    @Test
    public void startsThroughAgreementAndLoadingToFourTabsWithQuotesFromServer() throws Exception {
        out.mkdirs();
        // The launcher intent carries ACTION_MAIN and CATEGORY_LAUNCHER, as the system sends it.
        Activity current = open(new Intent(app, SplashActivity.class)
                .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        List<String> seen = new ArrayList<>();
        // Each pass acts on the current screen, then opens whatever it started; the loop ends at
        // MainActivity, or with a failed assert when nothing starts.
        while (!(current instanceof MainActivity)) {
            seen.add(current.getClass().getSimpleName());
            if (current instanceof LauncherAgreementActivity) {
                current.findViewById(R.id.btn_agree).performClick();
            } else if (current instanceof LoadingActivity) {
                // the guide pages, shown once: swipe to the last one and tap it
                ViewPager guide = findPager(current.getWindow().getDecorView());
                // No pager, or one without an adapter, means no guide to pass; the loading screen
                // is then left to move on by itself.
                if (guide != null && guide.getAdapter() != null) {
                    // Jumps straight to the last page without animation; with four pages that is
                    // index 3.
                    guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
                    idle(5);
                    show(current, "guide");
                    current.findViewById(R.id.cons_content).performClick();
                }
            }
            Intent next = waitForNextActivity();
            assertNotNull("no screen after " + seen, next);
            current = open(next);
        }
        // A start that skipped either screen on the way to MainActivity fails here.
        assertTrue(seen.toString(), seen.contains("LauncherAgreementActivity"));
        assertTrue(seen.toString(), seen.contains("LoadingActivity"));

        // quotes tab first: its categories and the first category's quotes come from the stubs server
        String quotes = waitForText(current, CONTRACT);
        show(current, "quotes");
        assertTrue(quotes, quotes.contains(CATEGORY) && quotes.contains(CONTRACT));

        // Quotes comes last, so returning to the first tab is checked too; names line up with tabs
        // by index.
        int[] tabs = {R.id.cl_news, R.id.cl_trade, R.id.cl_mine, R.id.cl_quotes};
        String[] names = {"news", "trade", "mine", "quotes-again"};
        for (int i = 0; i < tabs.length; i++) {
            current.findViewById(tabs[i]).performClick();
            idle(20);
            show(current, names[i]);
            // Passes whether the selected state sits on the tab itself or on its first child.
            assertTrue(names[i], current.findViewById(tabs[i]).isSelected()
                    || ((ViewGroup) current.findViewById(tabs[i])).getChildAt(0).isSelected());
        }
        assertEquals(MainActivity.class, current.getClass());
    }

    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager && view.getVisibility() == View.VISIBLE) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager pager = findPager(((ViewGroup) view).getChildAt(i));
                if (pager != null) {
                    return pager;
                }
            }
        }
        return null;
    }

    /**
     * The class comes from the intent's component name; setup takes the activity through resume,
     * then 10 idle rounds run before the first capture.
     */
    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        idle(10);
        show(c.get(), "");
        return c.get();
    }

    /** Runs the main looper, its clock keeping pace with real time, and the services the app starts, while network answers arrive. */
    private void idle(int rounds) throws Exception {
        for (int i = 0; i < rounds; i++) {
            // Each round is 50 ms of looper time plus a 50 ms real sleep, so 10 rounds give about
            // 500 ms of each.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent svc;
            // Drains every recorded service intent in each round; each one gets a newly built
            // service that is created and started.
            while ((svc = shadowOf(app).getNextStartedService()) != null) {
                Class<? extends Service> cls = Class.forName(svc.getComponent().getClassName())
                        .asSubclass(Service.class);
                Robolectric.buildService(cls, svc).create().startCommand(0, 1);
            }
            Thread.sleep(50);
        }
        // Runs any tasks already due without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent waitForNextActivity() throws Exception {
        // Gives up after 200 rounds, about 10 s of looper time and 10 s of real time, and returns
        // null.
        for (int i = 0; i < 200; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            idle(1);
        }
        return null;
    }

    private String waitForText(Activity activity, String wanted) throws Exception {
        String text = "";
        // Starts from the empty string and stops once the text contains the wanted string or after
        // 200 rounds.
        for (int i = 0; i < 200 && !text.contains(wanted); i++) {
            idle(1);
            text = texts(activity.getWindow().getDecorView());
        }
        return text;
    }

    private void show(Activity activity, String label) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName() + (label.isEmpty() ? "" : " [" + label + "]"));
        System.out.println(texts(root));
        // At least 1 by 1, because createBitmap rejects a zero width or height.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        // the system hands a window its status-bar inset, which Robolectric leaves out: the start does it
        int bar = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is missing, which leaves no top inset.
        int top = bar == 0 ? 0 : activity.getResources().getDimensionPixelSize(bar);
        // Insets are applied before measure and layout, so the capture includes the top padding.
        root.dispatchApplyWindowInsets(new android.view.WindowInsets.Builder()
                .setSystemWindowInsets(android.graphics.Insets.of(0, top, 0, 0)).build());
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example, the third shot, of MainActivity labelled "quotes", is named
        // "03-MainActivity-quotes.png".
        String name = String.format("%02d-%s%s.png", ++shot, activity.getClass().getSimpleName(),
                label.isEmpty() ? "" : "-" + label);
        try (FileOutputStream png = new FileOutputStream(new File(out, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A view that isn't VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            // Empty texts are left out, so only shown strings get a " | " separator.
            if (t != null && t.length() > 0) {
                sb.append(t).append(" | ");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }
}
