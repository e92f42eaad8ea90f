/*
 * Opens the economic-indicators fragment by class name inside EmptyActivity, then drives the main
 * looper until the country tab strip has a selection and the indicator list has rows, and checks
 * the tab count, the selected country and the row count. Both views are filled from the data
 * server's answers after setup returns, so neither can be read right away.
 */
package com.veltarel.data.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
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
 * Macro data: the economic-indicators page lists the data server's countries as tabs and, for the
 * default country (美国), its indicators grouped: a group row before each group's indicators.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DataEconomicIndicatorsFragmentTest {

    @Test
    public void listsIndicatorsOfDefaultCountry() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class);
        intent.putExtra("fragmentName", "com.veltarel.data.fragment.DataEconomicIndicatorsFragment");
        Activity page = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_data_economic_list);
        TabLayout tabs = page.findViewById(R.id.tab_country_indicators);
        // Both conditions are needed because the countries and the indicators fill separate views;
        // after 200 steps of 50 ms (about 10 s) the loop gives up and the asserts report what is
        // missing.
        for (int i = 0; i < 200 && (list.getAdapter().getItemCount() == 0 || tabs.getSelectedTabPosition() < 0); i++) {
            Thread.sleep(50);
            // idleFor advances the looper's clock as well as running due tasks, so delayed posts
            // also fire during the wait.
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(3, tabs.getTabCount());
        assertEquals("美国", String.valueOf(tabs.getTabAt(tabs.getSelectedTabPosition()).getText()));
        // 消费: 零售销售月率; 利率: 美联储利率决议
        assertEquals(4, list.getAdapter().getItemCount());
    }
}
