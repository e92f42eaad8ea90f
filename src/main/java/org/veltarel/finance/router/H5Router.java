/*
 * Router handler that answers one lookup and performs two jump actions. handleResponseMessage maps
 * one code to the WebViewActivity class. handleMessage either starts a native activity named by a
 * class path, falling back to a web page on failure, or opens a URI. If opening the URI fails and
 * a specific app package is missing, it offers a dialog to download that app or dial a phone
 * number. Messages whose parameters don't match the expected count and types are ignored silently.
 */
package org.veltarel.finance.router;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.common.PackageUtils;
import com.common.Downloader;

import java.util.HashMap;

import org.ellalix.router.RouterHandler;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.DialogFactory;
import org.veltarel.finance.view.WebViewActivity;

/**
 * 处理H5跳转到Android分类原生
 */
public class H5Router implements RouterHandler {
    @Override
    public Object handleResponseMessage(int what, Object... params) {
        // Any unrecognised code falls through and yields null.
        switch (what) {
            case 100663297:
                return WebViewActivity.class;
            default:
                break;
        }
        return null;
    }

    @Override
    public void handleMessage(int what, Object... params) {
        switch (what) {
            case 100663296:
                // Expects exactly an Activity and a class path; any other shape is ignored without
                // error.
                if (params.length == 2 && params[0] instanceof Activity && params[1] instanceof String) {
                    final Activity activity = (Activity) params[0];
                    String classPath = (String) params[1];
                    try {
                        HashMap<String, String> map = new HashMap<>();
                        // The map is handed to loadClassWithParams, and every entry it holds
                        // afterwards becomes a string extra on the intent.
                        Class clazz = CommonUtils.loadClassWithParams(classPath, map);
                        Intent intent = new Intent(activity, clazz);
                        if (map.size() > 0) {
                            for (String key : map.keySet()) {
                                intent.putExtra(key, map.get(key));
                            }
                        }
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        // When the class lookup or launch fails, the user is sent to a web page
                        // inside WebViewActivity rather than being left on the current screen.
                        e.printStackTrace();

                        //Native页面打开失败,进行web通知
                        if (activity != null) {
                            Intent intent = new Intent(activity, WebViewActivity.class);
                            intent.putExtra("url", "https://app.example/2017/versionTooLow.html");
                            activity.startActivity(intent);
                        }
                    }
                }

                break;
            case 100663301:
                // Expects exactly an Activity, a URI string, a phone number string and a Boolean
                // flag.
                if (params.length == 4 && params[0] instanceof Activity && params[1] instanceof String && params[2] instanceof String && params[3] instanceof Boolean) {
                    final Activity activity = (Activity) params[0];
                    final String phoneNumber = (String) params[2];
                    try {
                        // Uri.parse doesn't throw for a non-null string, so this catch is mainly
                        // reached when no app handles the URI.
                        Uri uri = Uri.parse((String) params[1]);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        // The dialog appears only when the named package is absent; if it is
                        // installed, the failure is just logged.
                        boolean isInstalled = PackageUtils.isInstalled(activity.getApplicationContext(), "com.tencent.mobileqq");
                        if (!isInstalled) {
                            //未安装QQ
                            //弹出提示框，解决方案
                            DialogFactory.getInstance(activity).showConfirm("安装QQ", "您尚未安装QQ，无法在线咨询。您可下载QQ或者直接拨打客服电话联系", "下载QQ", "电话联系", "取消", new DialogFactory.DialogClickListener() {
                                @Override
                                public void onClick(View v, AlertDialog dialog) {
                                    try {
                                        // The download starts under a fixed file name, and the
                                        // dialog closes only if this call doesn't throw.
                                        Downloader.getInstance(activity.getApplicationContext()).download("http://static.app.example/client/qq.apk",
                                                "qq.apk");
                                        dialog.dismiss();
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }, new DialogFactory.DialogClickListener() {
                                @Override
                                public void onClick(View v, AlertDialog dialog) {
                                    //打客服电话
                                    try {
                                        // ACTION_DIAL opens the dialer with the number prefilled
                                        // instead of calling directly, so no call permission is
                                        // needed.
                                        Uri uri = Uri.parse("tel:" + phoneNumber);
                                        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                                        activity.startActivity(intent);
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }

                                    // Unlike the download button, this button dismisses the dialog
                                    // even when starting the dialer fails.
                                    dialog.dismiss();
                                }
                            }, null);
                        } else {

                            //已安装QQ,但是协议解析错误
                            ((Boolean) params[3]).booleanValue();
                        }
                        e.printStackTrace();

                    }
                }
                break;
        }
    }
}
