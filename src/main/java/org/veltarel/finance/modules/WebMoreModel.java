package org.veltarel.finance.modules;

import android.content.Context;

/**
 * H5页面右上角/更多菜单的一个操作, 由页面通过js下发
 * type: share 分享, copy 复制链接, browser 浏览器打开, view 原生页面, webview 新的网页
 */
public abstract class WebMoreModel {

    public String type = "";

    public String title = "";

    public String subtitle = "";

    public String content = "";

    public String url = "";

    public String imageUrl = "";

    /* 原生页面参数, type 为 view 时使用 */
    public String param = "";

    public boolean needLogin;

    /* 按钮图标, 有图标时显示 iconUrl 的图片, 否则显示 text */
    public String icon = "";

    public String iconUrl = "";

    public String text = "";

    public void performAction(Context context) {
        perform(context);
    }

    public abstract void perform(Context context);
}
