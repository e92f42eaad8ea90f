/*
 * Opens LivesFragment inside EmptyActivity, marks it visible and waits for a flash headline from
 * the stub quote server to appear anywhere in the window.
 */
package com.welnolin.futures.news.fragment;

import static com.welnolin.futures.ViewTexts.containing;
import static com.welnolin.futures.ViewTexts.waitFor;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.veltarel.finance.common.EmptyActivity;

/**
 * The live flash feed lists the quote server's RealTime items once its tab is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class LivesFragmentTest {

    @Test
    public void flashItemsAreListed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class)
                .putExtra("fragmentName", LivesFragment.class.getName());
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
        // The fragment named by fragmentName is expected to be the first one in the activity's
        // fragment manager.
        Fragment lives = activity.getSupportFragmentManager().getFragments().get(0);
        // The feed loads once the fragment is shown, so without this call the headline is not
        // expected to appear.
        lives.setUserVisibleHint(true);
        assertNotNull(waitFor(activity.getWindow().getDecorView(), containing("螺纹钢期货午前走强")));
    }
}
