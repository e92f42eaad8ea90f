/*
 * Screen that only starts a download of the cached update package and then closes. It shows a
 * toast and reads the update data that StartupConfigManager stored. It hands the apkUrl to
 * ApkDownloader when that is non-empty, then finishes.
 */
package com.welnolin.futures.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.downloader.ApkDownloader;
import com.welnolin.futures.R;

import org.ellalix.utils.ToastUtils;
import org.veltarel.finance.bean.UpdateModule;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.config.AppSettingsCache;

/**
 * 开始下载新版本apk后立即关闭
 */
public class DownLoadApkActivity extends AbstractActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_spalsh);

        ToastUtils.show(getApplicationContext(), "正在下载");
        UpdateModule updateModule = AppSettingsCache.getInstance(getApplicationContext()).getUpdateData();
        // The name comes from the version code, so versionCode 25 gives "welnolin_v25.data". It is
        // saved under GloableData.noticeUrl, the download folder that FuturesApplication sets.
        String fileName = "welnolin_v" + updateModule.versionCode + ".data";
        if (!TextUtils.isEmpty(updateModule.apkUrl)) {
            ApkDownloader.getInstance(getApplicationContext()).download(updateModule.apkUrl, fileName, GloableData.noticeUrl, 1);
        }

        // finish runs whether or not a download started, so an empty apkUrl just closes the screen
        // after the toast.
        finish();
    }
}
