package com.veltarel.data.entry.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static com.welnolin.futures.ViewTexts.containing;
import static com.welnolin.futures.ViewTexts.find;
import static com.welnolin.futures.ViewTexts.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alnobex.corechart.charts.GCommonChart;
import com.veltarel.data.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.veltarel.finance.common.EmptyActivity;

/**
 * Data centre: the free-spreads page (the market home's "自由价差" entry opens it in EmptyActivity)
 * selects the data server's default spread, its two legs named in the header, and draws its
 * spread chart over the whole range the range bar selects at first, before any drag.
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
        GCommonChart chart = page.findViewById(R.id.chart);
        for (int i = 0; i < 100 && chart.getData().isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(chart.getData().isEmpty() || chart.getData().get(0).isEmpty());
    }
}
