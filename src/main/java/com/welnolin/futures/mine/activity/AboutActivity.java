/*
 * Shows an about screen: a label with the app's version name and channel, plus three contact rows
 * that copy their text to the clipboard when tapped. ButterKnife binds the views in onCreate and
 * returns an Unbinder, which onDestroy releases. Clicks on the rows and on the back arrow all
 * reach onViewClicked.
 */
package com.welnolin.futures.mine.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.welnolin.futures.R;

import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.config.AppSettingsCache;
import org.veltarel.finance.util.CommonUtils;

/**
 * 关于
 */

public class AboutActivity extends AbstractActivity {

    @BindView(R.id.product_version)
    TextView productVersion;

    @BindView(R.id.qq_1)
    TextView qq_1;
    @BindView(R.id.qq_2)
    TextView qq_2;
    @BindView(R.id.qq_3)
    TextView qq_3;

    /**
     * Set in onCreate so that onDestroy can clear the bindings.
     */
    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        unbinder = ButterKnife.bind(this);

        PackageManager packageManager = getPackageManager();
        try {
            // Flags 0 asks for no extra package details. If the package is not found, the label
            // keeps its layout text.
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            // With versionName X and channel C, the label reads "V_X(for C)".
            productVersion.setText("V_" + packageInfo.versionName + "(for " + AppSettingsCache
                    .getInstance(getApplicationContext()).getAppChannel() + ")");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    @OnClick({R.id.public_tb_iv_left, R.id.qq_1, R.id.qq_2, R.id.qq_3})
    public void onViewClicked(View view) {
        // Each row copies its own current text, so editing a row's text in the layout changes what
        // gets copied.
        switch (view.getId()) {
            case R.id.public_tb_iv_left:
                finish();
                break;
            case R.id.qq_1:
                copyToClipboard(qq_1.getText().toString());
                break;
            case R.id.qq_2:
                copyToClipboard(qq_2.getText().toString());
                break;
            case R.id.qq_3:
                copyToClipboard(qq_3.getText().toString());
                break;
        }
    }

    private void copyToClipboard(String qq) {
       // The toast appears only when the helper reports success. A failed copy gives no feedback.
       if(CommonUtils.copyToClipboard(getApplicationContext(),qq)){
           CommonUtils.showToast(getApplication(), "已复制到剪贴板");
       }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
