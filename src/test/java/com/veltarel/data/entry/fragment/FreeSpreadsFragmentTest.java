package com.veltarel.data.entry.fragment;

import static org.junit.Assert.assertNotNull;
import static com.welnolin.futures.ViewTexts.containing;
import static com.welnolin.futures.ViewTexts.find;
import static com.welnolin.futures.ViewTexts.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.common.EmptyActivity;

/**
 * Data centre: the free-spreads page (the market home's "自由价差" entry opens it in EmptyActivity)
 * selects the data server's default spread, its two legs named in the header.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FreeSpreadsFragmentTest {

    @Test
    public void showsDefaultSpread() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class);
        intent.putExtra("fragmentName", FreeSpreadsFragment.class.getName());
        Activity page = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        assertNotNull(waitFor(root, containing("豆粕2605-豆粕2609")));
        assertNotNull(find(root, containing("价差走势图")));
    }
}
