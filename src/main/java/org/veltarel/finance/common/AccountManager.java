/*
 * Lazily created singleton over SettingData. It turns the colour setting into red-up or green-up
 * and exposes price formatting as a static call.
 */
package org.veltarel.finance.common;

import android.content.Context;

import org.veltarel.finance.bean.QuotesBean;

/**
 * 行情显示设置, 与 SettingData 是同一份数据
 */
public class AccountManager extends SettingData {

    private static AccountManager instance = null;

    /**
     * The context of the first call is the one kept; contexts passed on later calls are ignored.
     */
    public static AccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountManager(context);
        }
        return instance;
    }

    public AccountManager(Context context) {
        super(context);
    }

    /* 涨红跌绿 */
    public boolean isRedUp() {
        return isColorEnabled();
    }

    /**
     * Always the opposite of isRedUp, so exactly one of the two is true.
     */
    public boolean isGreenUp() {
        return !isColorEnabled();
    }

    public static String getShowPrice(QuotesBean quotesBean, int priceType) {
        return getPriceString(quotesBean, priceType);
    }
}
