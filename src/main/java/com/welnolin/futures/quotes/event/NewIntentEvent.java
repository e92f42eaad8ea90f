package com.welnolin.futures.quotes.event;

import android.content.Intent;

/**
 * 横屏K线换了合约，竖屏详情页在 onResume 时按此 intent 重新加载
 */
public class NewIntentEvent {

    public Intent intent;

    public NewIntentEvent(Intent intent) {
        this.intent = intent;
    }
}
