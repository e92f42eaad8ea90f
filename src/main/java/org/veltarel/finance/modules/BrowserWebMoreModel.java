/*
 * Opens the inherited url with an ACTION_VIEW intent so the system chooses an app to show it, such
 * as a browser. If parsing or starting fails, it shows a toast instead of crashing.
 */
package org.veltarel.finance.modules;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.ellalix.utils.ToastUtils;

/**
 * 在外部浏览器中打开链接
 */
public class BrowserWebMoreModel extends WebMoreModel {
    @Override
    public void perform(Context context) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // 非Activity的Context启动页面需要NEW_TASK
            if (context instanceof Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // startActivity throws when no installed app can handle the URI, and the catch turns
            // that into the toast.
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToast(context, "无法打开外部浏览器");
        }
    }
}
