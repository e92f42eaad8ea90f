/*
 * Reads and writes user settings in the inherited preferences: display options, K-line chart
 * selections, price-alert thresholds and sounds, reminder toggles and the push switch. getInstance
 * lazily creates one shared instance. Two static helpers pick the buy, sell or current price from
 * a QuotesBean by a numeric type. Setters mix apply, commit and saveEdits, so some writes are
 * synchronous and others are not.
 */
package org.veltarel.finance.common;

import android.content.Context;
import android.os.Build;

import org.veltarel.finance.bean.QuotesBean;

public class SettingData extends BasePreferences {

    /**
     * Created on the first getInstance call; later calls get the same object regardless of the
     * context passed.
     */
    private static SettingData instance = null;

    public static SettingData getInstance(Context context) {
        if (instance == null) {
            instance = new SettingData(context);
        }
        return instance;
    }

    public SettingData(Context context) {
        super(context);
    }

    public boolean isLightAlways() {

        return prefs.getBoolean("light_always", true);
    }

    /**
     * 涨红跌绿的设置
     */
    public boolean isColorEnabled() {

        return prefs.getBoolean("color", true);

    }


    /**
     * 记录上次的行情标签的页面位置
     */
    public void setLastLabel(String lastLabel) {
        editor.putString("last_label", lastLabel);
        editor.apply();
    }

    /**
     * 记录上次的行情标签的页面位置
     */
    public String getLastLabel() {

        // Used when no label has been saved yet.
        return prefs.getString("last_label", "4小时");
    }

    /**
     * 设置K线的类型
     */
    public void setKType(int ktype) {
        editor.putInt("ktype", ktype);
        editor.apply();
    }

    /**
     * 设置K线选择索引
     */
    public void setKIndex(int index) {
        // The stored value is the remainder modulo 8. For example, 10 is stored as 2. Because
        // Java's % keeps the dividend's sign, -1 is stored as -1.
        editor.putInt("kindex", index % 8);
        editor.apply();
    }

    public int getKLeftIndex() {
        // Returns 100 until setKLeftIndex has been called.
        return prefs.getInt("kleftindex", 100);
    }

    public void setKLeftIndex(int index) {
        editor.putInt("kleftindex", index);
        editor.apply();
    }

    /**
     * 获取当前只有在wifi下才会进行更新
     */
    public boolean isOnlyWifiRefresh() {
        return prefs.getBoolean("only_wifi_refresh", false);
    }


    /**
     * 行情界面 获取是否是卖入，买入
     */
    public int getShowPriceType() {
        // The default 1 falls into the current-price branch of getPriceString and getPriceDouble.
        return prefs.getInt("SHOW_PRICE_TYPE", 1);
    }


    /**
     * 获取当前价格的数据 根据买入、卖出、现价返回对应的价格的数据
     */
    public static String getPriceString(QuotesBean quotesBean, int pricetype) {
        // A null bean yields "0.0" without logging.
        String priceStr = "0.0";
        if (quotesBean == null) {
            return priceStr;
        }

        LogUtil.logMessages("getPrice-String:", "type:\t" + pricetype, "buy:\t" + quotesBean
                .getBuy(), "sell:\t" + quotesBean.getSell(), "nowPrice:\t" + quotesBean
                .getNowPrice());


        // 2 selects the buy price and 3 the sell price. Any other value, including the default 1
        // or 5, selects the current price.
        if (pricetype == 2) {
            priceStr = quotesBean.getBuy();
        } else if (pricetype == 3) {
            priceStr = quotesBean.getSell();
        } else {
            priceStr = quotesBean.getNowPrice();
        }

        return priceStr;
    }

    /**
     * 获取当前价格的数据 根据买入、卖出、现价返回对应的价格的数据
     */
    public static double getPriceDouble(QuotesBean quotesBean, int pricetype) {
        // A null bean yields 0 without logging.
        double price = 0;
        if (quotesBean == null) {
            return price;
        }

        LogUtil.logMessages("getPrice-Double:", "type:\t" + pricetype, "buy:\t" + quotesBean
                .getBuy(), "sell:\t" + quotesBean.getSell(), "nowPrice:\t" + quotesBean
                .getNowPrice());

        // Uses the same type mapping as getPriceString, but reads the double getters.
        if (pricetype == 2) {
            price = quotesBean.getDoubleBuy();
        } else if (pricetype == 3) {
            price = quotesBean.getDoubleSell();
        } else {
            price = quotesBean.getDoubleNowPrice();
        }

        return price;
    }

    /**
     * 是否响铃
     */
    public boolean isLiveSoundOpen() {
        return prefs.getBoolean("isLiveSoundOpen", true);
    }


    private void saveEdits() {
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /**
     * 设置高价提醒铃铛
     */
    public void setHighPriceMusic(String music) {
        // Null is stored as an empty string, so once set to null the getter returns "" rather than
        // "默认". The default applies only while the key has never been written.
        editor.putString("hightPriceMusic", music == null ? "" : music);
        editor.commit();
    }

    public String getHighPriceMusic() {
        return prefs.getString("hightPriceMusic", "默认");
    }

    /**
     * 设置低价提醒铃铛
     */
    public void setLowPriceMusic(String music) {
        editor.putString("lowPriceMusic", music == null ? "" : music);
        editor.commit();
    }

    public String getLowPriceMusic() {
        return prefs.getString("lowPriceMusic", "默认");
    }

    /**
     * 设置提醒的高位价格
     */
    public void setHighPrice(String price) {
        // Unlike the sound setters, null is not converted here. The getter returns "" while
        // nothing is stored.
        editor.putString("hightPrice", price);
        saveEdits();
    }

    public String getHighPrice() {
        return prefs.getString("hightPrice", "");
    }

    /**
     * 设置提醒的低位价格
     */
    public void setLowPrice(String price) {
        editor.putString("lowPrice", price);
        saveEdits();
    }

    public String getLowPrice() {
        return prefs.getString("lowPrice", "");
    }


    /**
     * 是否自动关闭
     */
    public void setAutoClose(boolean open) {
        editor.putBoolean("auto_close", open);
        saveEdits();
    }

    public boolean isAutoClose() {
        return prefs.getBoolean("auto_close", false);
    }

    /**
     * 是否震动
     */
    public void setShock(boolean open) {
        editor.putBoolean("shock", open);
        editor.commit();
    }

    public boolean isShock() {
        return prefs.getBoolean("shock", true);
    }

    /**
     * 是否声音提醒
     */
    public void setMusic(boolean open) {
        editor.putBoolean("music", open);
        editor.commit();
    }

    public boolean isMusic() {
        return prefs.getBoolean("music", true);
    }


    /**
     * 是否循环提醒
     */
    public boolean isRemindCycle() {
        return prefs.getBoolean("remind_cycle", true);
    }

    public void setRemindCycle(boolean remind_cycle) {
        editor.putBoolean("remind_cycle", remind_cycle);
        editor.commit();
    }


    /**
     * 行情是否开启推送服务
     */

    public void setTcpOpen(boolean isOpen) {
        editor.putBoolean("is_tcp_open", isOpen);
        saveEdits();
    }

    public boolean isTcpOpen() {
        // Push stays off until setTcpOpen(true) is called.
        return prefs.getBoolean("is_tcp_open", false);

    }


    public boolean isMinePrivate() {

        return prefs.getBoolean("mine_private", false);
    }

    public void setMinePrivate(boolean mine_private) {
        editor.putBoolean("mine_private", mine_private);
        editor.commit();
    }


}
