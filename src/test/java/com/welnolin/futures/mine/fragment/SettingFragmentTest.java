/*
 * Hosts the settings fragment in EmptyActivity and follows each row's click to the intent it
 * starts. The about and privacy-settings screens are built from those intents, and the web rows'
 * intents are checked by their component and url extra. The tap helper chains the steps, since it
 * hands back the intent each click started.
 */
package com.welnolin.futures.mine.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.welnolin.futures.R;
import com.welnolin.futures.mine.activity.AboutActivity;
import com.welnolin.futures.mine.activity.SettingPrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.view.WebViewActivity;

/**
 * From the settings screen: the about page shows the version and the manifest's channel, the
 * legal and privacy rows open their pages in the H5 container, and the privacy settings list each
 * permission under its title bar with its state.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    /**
     * Idles the main looper before the click so the click debounce left by the previous tap has
     * been reset, then takes the intent the click started, which is null if it started nothing.
     */
    private static Intent tap(FragmentActivity settings, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(id).performClick();
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void aboutAndLegalPagesOpen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class)
                .putExtra("fragmentName", SettingFragment.class.getName());
        FragmentActivity settings = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, tap(settings, R.id.pf_about_us)).setup().get();
        String version = ((TextView) about.findViewById(R.id.product_version)).getText().toString();
        // The expected text is built from the manifest's channel meta-data, e.g. a channel "x"
        // gives "V_1.0(for x)".
        String channel = about.getPackageManager().getApplicationInfo(about.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
        assertEquals("V_1.0(for " + channel + ")", version);

        // Both web rows open WebViewActivity, and the page is passed as the url extra, compared
        // here in full.
        Intent law = tap(settings, R.id.pf_declare);
        assertEquals(WebViewActivity.class.getName(), law.getComponent().getClassName());
        assertEquals("https://activity.company.example/m/futures/law.html?mode=dark", law.getStringExtra("url"));
        Intent privacy = tap(settings, R.id.pf_protect);
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("https://act.company.example/agreement/privacy-futures/index.html", privacy.getStringExtra("url"));

        // 隐私设置: a title bar of the bar's height, then each permission row with its label and state
        SettingPrivacyActivity permissions = Robolectric.buildActivity(SettingPrivacyActivity.class,
                tap(settings, R.id.fm_setting_privacy)).setup().get();
        // Idled so the pending layout has run before the title bar's height is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(permissions.getResources().getDimensionPixelSize(R.dimen.public_title_bg_height),
                permissions.findViewById(R.id.titleBar).getHeight());
        // The rows share one layout, so each label and state is looked up inside its own row by
        // the shared child ids.
        for (int row : new int[]{R.id.fm_location_permission, R.id.fm_camera_permission, R.id.fm_audio_permission,
                R.id.fm_calendar_permission, R.id.fm_album_permission}) {
            View form = permissions.findViewById(row);
            assertTrue(form.isShown());
            String label = ((TextView) form.findViewById(R.id.tv_gkd_form_head_main_text)).getText().toString();
            assertTrue(label, label.startsWith("允许访问"));
            assertEquals("去设置", ((TextView) form.findViewById(R.id.tv_gkd_form_end_sub_text)).getText().toString());
        }
    }
}
