/*
 * Tip screen shown before account opening. The left title-bar icon closes it. The open-account
 * text copies a fixed name to the clipboard, shows a toast, and starts BeldaviaMainActivity with
 * fixed broker, channel and package extras. onCreate also records an account-open event through
 * FutureDataApi.
 */
package org.veltarel.finance.futures.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beldavia.app.cfmmckh.activity.BeldaviaMainActivity;
import com.veltarel.future.FutureDataApi;
import com.veltarel.future.R;

import org.ellalix.utils.CommonUtils;
import org.veltarel.finance.common.AbstractActivity;

/**
 * 中登开户
 */

public class ZDFuturesOpenAccountTipActivity extends AbstractActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.future_activity_zd_open_account_tip);
        findViewById(R.id.titleBar).findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZDFuturesOpenAccountTipActivity.this.finish();
            }
        });
        findViewById(R.id.tv_open_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The copied text is the same string as the default referrer name in the other
                // activities.
                CommonUtils.copy(ZDFuturesOpenAccountTipActivity.this.getApplicationContext(),"示例企业");
                CommonUtils.show(ZDFuturesOpenAccountTipActivity.this,"内容已复制到剪贴板!");
                Intent intent = new Intent(ZDFuturesOpenAccountTipActivity.this, BeldaviaMainActivity.class);
                intent.putExtra("brokerId", "YOUR_BROKER_ID");
                intent.putExtra("channel", "YOUR_CHANNEL_ID");
                intent.putExtra("packName", "com.example.futures");
                // This screen is not finished after the start, so back returns to it.
                startActivity(intent);
            }
        });

        ((TextView) findViewById(R.id.titleBar).findViewById(R.id.public_tb_tv_title)).setTextColor(getResources().getColor(R.color.public_white_color));

        // Recorded in onCreate, so a recreated activity records the event again.
        FutureDataApi.recordAccountOpen(getApplicationContext(), "future_open");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set after super.onResume, each time the screen comes back to the front.
        setStatusBarColor(Color.parseColor("#4993cf"));
    }
}
