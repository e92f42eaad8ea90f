package org.veltarel.finance.active.data.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.veltarel.data.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.common.EmptyActivity;

import java.util.concurrent.TimeUnit;

/**
 * Data centre: the container opens with its three pages; its search button opens the data search,
 * where a hot word lists the data server's matching events.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DataContainFragmentTest {

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)
                && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean waitForText(Activity activity, String text) throws InterruptedException {
        for (int i = 0; i < 200 && findText(activity.getWindow().getDecorView(), text) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        return findText(activity.getWindow().getDecorView(), text) != null;
    }

    @Test
    public void opensPagesAndSearchesData() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class);
        intent.putExtra("fragmentName", DataContainFragment.class.getName());
        Activity page = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
        assertEquals(3, ((ViewPager) page.findViewById(R.id.view_page)).getAdapter().getCount());

        page.findViewById(R.id.tv_search).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity search = Robolectric.buildActivity(EmptyActivity.class, next).setup().get();
        findText(search.getWindow().getDecorView(), "美联储").performClick();
        assertTrue(waitForText(search, "美联储利率决议"));
    }
}
