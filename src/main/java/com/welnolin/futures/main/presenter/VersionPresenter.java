/*
 * Tracks app upgrades: checkVersion compares the stored version string with the installed
 * versionCode and, on a change, stores the new one and clears the saved channel; loadBaseInfo only
 * obtains the settings cache instance.
 */
package com.welnolin.futures.main.presenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.futures.main.view.VersionView;

import org.veltarel.finance.common.config.AppSettingsCache;

public class VersionPresenter extends BasePresenter<VersionView, BaseRespModel> {
    public VersionPresenter(Context context) {
        super(context);
    }

    public void loadBaseInfo(final Context context) {
        AppSettingsCache.getInstance(context.getApplicationContext());
    }

    /**
     * 记录当前app 最新的versionCode
     */
    public void checkVersion(final Context context) {
        PackageManager packageManager = context.getPackageManager();
        AppSettingsCache appSettings = AppSettingsCache.getInstance(context);
        try {
            // If the stored value is "119" and versionCode is 120, "120" is saved and the channel
            // is reset to empty; any exception is printed and the check ends.
            PackageInfo srcInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            //版本号不等说明版本升级
            if (!appSettings.getAppVersion().equals(srcInfo.versionCode + "")) {
                //更新版本
                appSettings.setAppVersion(srcInfo.versionCode + "");
                //升级之后清除渠道号
                appSettings.setAppChannel("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
