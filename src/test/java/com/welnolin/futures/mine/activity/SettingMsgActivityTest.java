package com.welnolin.futures.mine.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ToggleButton;

import com.welnolin.futures.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.veltarel.finance.common.AppSettings;

/**
 * The activity-notification switch of the settings is stored both ways (MainActivity sets or
 * removes the push tag from it at every start).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingMsgActivityTest {

    @Test
    public void switchTurnsNotificationsOffAndOn() {
        SettingMsgActivity activity = Robolectric.buildActivity(SettingMsgActivity.class).setup().get();
        ToggleButton toggle = activity.findViewById(R.id.fm_right_switch);
        assertTrue(toggle.isChecked());

        toggle.performClick();
        assertFalse(AppSettings.getInstance(activity).isNotifiActivity());
        toggle.performClick();
        assertTrue(AppSettings.getInstance(activity).isNotifiActivity());
    }
}
