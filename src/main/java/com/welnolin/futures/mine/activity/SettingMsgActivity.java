/*
 * A settings screen with one push-notification switch. The switch starts from the value stored in
 * AppSettings, and each toggle writes the new value back and adds or removes the push tag.
 * bindViews must run before setupListeners, which uses the fields it fills.
 */
package com.welnolin.futures.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.welnolin.futures.R;
import com.welnolin.futures.push.PushTagManager;

import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.AppSettings;
import org.veltarel.finance.view.PublicForm;
import org.veltarel.finance.view.TitleBar;

/**
 * 推送设置
 */
public class SettingMsgActivity extends AbstractActivity {

    private TitleBar titleBar;
    private PublicForm publicForm;
    private ToggleButton pushSwitch;
    private AppSettings settingsManager;

    /**
     * Launches the screen with no extras and no flags.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, SettingMsgActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_msg);
        bindViews();
        setupListeners();
    }

    private void bindViews() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        publicForm = (PublicForm) findViewById(R.id.pf_activities);
        // The switch is looked up inside the form row, not in the whole layout.
        pushSwitch = (ToggleButton) publicForm.findViewById(R.id.fm_right_switch);
        settingsManager = AppSettings.getInstance(this);
    }

    private void setupListeners() {
        // The stored value is applied before the listener is attached. Otherwise this initial
        // setChecked could write the setting again and add or remove the push tag.
        pushSwitch.setChecked(AppSettings.getInstance(this).isNotifiActivity());
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A checked switch stores the setting and registers the "notification_futures"
                // push tag; an unchecked one stores it off and removes the tag, as MainActivity does.
                if (isChecked) {
                    settingsManager.setNotifiActivity(true);
                    PushTagManager.addTag(SettingMsgActivity.this, "notification_futures");
                } else {
                    settingsManager.setNotifiActivity(false);
                    PushTagManager.removeTag(SettingMsgActivity.this, "notification_futures");
                }
            }
        });

        // The back arrow is looked up inside the title bar and just closes the screen.
        titleBar.findViewById(R.id.public_tb_iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
