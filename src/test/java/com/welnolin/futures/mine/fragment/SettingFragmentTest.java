package com.welnolin.futures.mine.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.welnolin.futures.R;
import com.welnolin.futures.mine.activity.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.view.WebViewActivity;

/**
 * J20 from the settings screen: the about page shows the version, and the legal and privacy rows
 * open their pages in the H5 container.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    private static Intent tap(FragmentActivity settings, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(id).performClick();
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void aboutAndLegalPagesOpen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class)
                .putExtra("fragmentName", SettingFragment.class.getName());
        FragmentActivity settings = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, tap(settings, R.id.pf_about_us)).setup().get();
        String version = ((TextView) about.findViewById(R.id.product_version)).getText().toString();
        assertTrue(version, version.startsWith("V_1.0(for "));

        Intent law = tap(settings, R.id.pf_declare);
        assertEquals(WebViewActivity.class.getName(), law.getComponent().getClassName());
        assertEquals("https://activity.company.example/m/futures/law.html?mode=dark", law.getStringExtra("url"));
        Intent privacy = tap(settings, R.id.pf_protect);
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("https://act.company.example/agreement/privacy-futures/index.html", privacy.getStringExtra("url"));
    }
}
