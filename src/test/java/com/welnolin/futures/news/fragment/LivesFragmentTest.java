package com.welnolin.futures.news.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.veltarel.finance.common.EmptyActivity;

/**
 * J23: the live flash feed lists the quote server's RealTime items once its tab is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class LivesFragmentTest {

    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    @Test
    public void flashItemsAreListed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class)
                .putExtra("fragmentName", LivesFragment.class.getName());
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
        Fragment lives = activity.getSupportFragmentManager().getFragments().get(0);
        lives.setUserVisibleHint(true);
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 100 && !texts(root).contains("螺纹钢期货午前走强"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(texts(root), texts(root).contains("螺纹钢期货午前走强"));
    }
}
