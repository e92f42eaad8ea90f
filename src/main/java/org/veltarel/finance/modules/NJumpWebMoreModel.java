/*
 * Dispatches on type. "view" forwards param to the router, optionally after a login check.
 * "webview" starts the activity class the router returns, with url and title extras. Any other
 * type, including null, only shows an error toast.
 */
package org.veltarel.finance.modules;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.ellalix.utils.ToastUtils;
import org.ellalix.router.Router;

/**
 * 跳转模块
 */
public class NJumpWebMoreModel extends WebMoreModel {
    @Override
    public void perform(Context context) {
        if (TextUtils.equals("view", type)) {
            if (needLogin) {
                // A null or empty session id counts as not logged in, so the login handler is
                // invoked and this jump ends there.
                String sessionId = (String) Router.getInstance().get(16777216, context);
                if (TextUtils.isEmpty(sessionId)) {
                    //未登录
                    Router.getInstance().handle(16777219, context, -1);
                    return;
                }
            }

            Router.getInstance().handle(100663296, context, param);
        } else if (TextUtils.equals("webview", type)) {
            // In H5Router this code is answered with WebViewActivity.class, so the intent targets
            // that class without importing it here.
            Class clazz = (Class) Router.getInstance().get(100663297);
            Intent intent = new Intent(context, clazz);
            if (context instanceof Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            context.startActivity(intent);
        } else {
            ToastUtils.showToast(context, "操作错误");
        }
    }
}
