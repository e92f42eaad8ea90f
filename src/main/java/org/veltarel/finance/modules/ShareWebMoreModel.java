/*
 * Sends a share request to the router with subtitle preferred over title, followed by content,
 * url, an empty string and imageUrl. It needs an Activity context and otherwise only shows a
 * toast.
 */
package org.veltarel.finance.modules;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import org.ellalix.utils.ToastUtils;
import org.ellalix.router.Router;

/**
 * 分享模块
 */
public class ShareWebMoreModel extends WebMoreModel {
    @Override
    public void perform(Context context) {
        if (context instanceof Activity) {
            String _tempTitle = TextUtils.isEmpty(subtitle) ? title : subtitle;
            Router.getInstance().handle(33554434, context, _tempTitle, content, url, "", imageUrl);
        } else {
            ToastUtils.showToast(context, "操作错误，无法分享");
        }
    }
}
