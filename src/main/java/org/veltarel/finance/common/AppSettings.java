/*
 * Stores the app's user settings as key/value pairs through the preferences and editor fields
 * inherited from PreferenceCache, such as display colors, chart period and indicator, price field,
 * alert sounds and prices, and refresh and connection switches. One process-wide instance is
 * handed out by getInstance. Each setter stages its value on the shared editor and persists it
 * right away, some with commit(), which writes synchronously, and others with apply() or
 * commitEdits(). Several later methods are aliases that read or write the same keys as earlier
 * ones, so both names see the same value. getPriceString and getPriceDouble are static helpers
 * that pick one price out of a quote by a numeric type code.
 */
package org.veltarel.finance.common;

import android.content.Context;
import android.os.Build;

import org.ellalix.cache.PreferenceCache;
import org.ellalix.log.Logger;
import org.veltarel.finance.bean.QuotesBean;

public class AppSettings extends PreferenceCache {
    /**
     * Created lazily on the first getInstance call; only that call's context reaches the
     * constructor, and later calls ignore theirs.
     */
    private static AppSettings instance;

    public static AppSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettings(context);
        }
        return instance;
    }

    public AppSettings(Context context) {
        super(context);
    }

    public boolean isLightAlways() {
        return preferences.getBoolean("light_always", true);
    }

    /**
     * Read by TradeRecordAdapter: true, the default, colors rising prices red and falling ones
     * green, while false swaps the two.
     */
    public boolean isRedUpColor() {
        return preferences.getBoolean("color", true);
    }

    public void setLastLabel(String label) {
        editor.putString("last_label", label);
        editor.apply();
    }

    public String getLastLabel() {
        // The same key backs getMoreLabel and setMoreLabel; the default is returned only while no
        // label has been stored.
        return preferences.getString("last_label", "4小时");
    }

    public void setKType(int type) {
        editor.putInt("ktype", type);
        editor.apply();
    }

    /**
     * 设置当前界面显示的K线周期（日、周、。。）
     *
     * @param index 周期的下标
     */
    public void setKIndex(int index) {
        // The remainder keeps a non-negative index within 0..7, e.g. 9 is stored as 1; a negative
        // index stays negative because Java's % keeps the dividend's sign, so -1 is stored as -1.
        editor.putInt("kindex", index % 8);
        editor.apply();
    }

    public int getKLeftIndex() {
        // The default of 100 is the low end of the 100~104 range noted at the main-indicator
        // alias, which shares this key.
        return preferences.getInt("kleftindex", 100);
    }

    /**
     * 设置K线左侧显示的周期，的下标
     */
    public void setKLeftIndex(int leftIndex) {

        editor.putInt("kleftindex", leftIndex);
        editor.apply();
    }

    public boolean isOnlyWifiRefresh() {
        return preferences.getBoolean("only_wifi_refresh", false);
    }

    /**
     * 取出商品列表显示的价格字段
     *
     * @return 价格字段的类型 1表示取now_price，2显示buy，3表示sell
     */
    public int getShowPriceType() {
        // Defaults to 1, the now_price field; the result can be passed straight to getPriceString
        // or getPriceDouble as their type code.
        return preferences.getInt("SHOW_PRICE_TYPE", 1);
    }

    /**
     * 获取价格"String"
     *
     * @param type       1表示now_price
     *                   2表示buy
     *                   3表示sell
     */
    public static String getPriceString(QuotesBean quotesBean, int type) {
        // A missing quote yields the text "0.0" instead of failing.
        if (quotesBean == null) {
            return "0.0";
        }
        Logger.logAll("getPrice-String:",
                "type:\t" + type,
                "buy:\t" + quotesBean.getBuy(),
                "sell:\t" + quotesBean.getSell(),
                "nowPrice:\t" + quotesBean.getNowPrice());
        // Any type other than 2 or 3 falls through to the now price, including 1, 0 or an
        // out-of-range code; e.g. type 5 returns getNowPrice().
        if (type == 2) {
            return quotesBean.getBuy();
        } else if (type == 3) {
            return quotesBean.getSell();
        } else {
            return quotesBean.getNowPrice();
        }
    }

    /**
     * 获取价格"double"
     *
     * @param type       1表示now_price
     *                   2表示buy
     *                   3表示sell
     */
    public static double getPriceDouble(QuotesBean quotesBean, int type) {
        // Mirrors getPriceString but uses the numeric getters; a null quote yields 0.0.
        if (quotesBean == null) {
            return 0.0;
        }
        Logger.logAll("getPrice-Double:",
                "type:\t" + type,
                "buy:\t" + quotesBean.getBuy(),
                "sell:\t" + quotesBean.getSell(),
                "nowPrice:\t" + quotesBean.getNowPrice());

        if (type == 2) {
            return quotesBean.getDoubleBuy();
        } else if (type == 3) {
            return quotesBean.getDoubleSell();
        } else {
            return quotesBean.getDoubleNowPrice();
        }


    }


    public boolean isLiveSoundOpen() {
        return preferences.getBoolean("isLiveSoundOpen", true);
    }


    // apply() exists only from API 9 on; older versions fall back to commit()
    private void commitEdits() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }


    public void setHightPriceMusic(String hightPriceMusic) {
        // A null name is stored as an empty string, so the getter then returns "" rather than its
        // default, which applies only while the key is absent.
        if (hightPriceMusic == null) hightPriceMusic = "";
        editor.putString("hightPriceMusic", hightPriceMusic).commit();
    }

    public String getHightPriceMusic() {
        return preferences.getString("hightPriceMusic", "默认");
    }

    public void setLowPriceMusic(String lowPriceMusic) {
        if (lowPriceMusic == null) lowPriceMusic = "";
        editor.putString("lowPriceMusic", lowPriceMusic).commit();
    }

    public String getLowPriceMusic() {
        return preferences.getString("lowPriceMusic", "默认");
    }

    public void setHightPrice(String hightPrice) {
        editor.putString("hightPrice", hightPrice);
        commitEdits();
    }

    public String getHightPrice() {
        return preferences.getString("hightPrice", "");
    }

    public void setLowPrice(String lowPrice) {
        editor.putString("lowPrice", lowPrice);
        commitEdits();
    }

    public String getLowPrice() {
        return preferences.getString("lowPrice", "");
    }

    public void setAutoClose(boolean autoClose) {
        editor.putBoolean("auto_close", autoClose);
        commitEdits();
    }

    public boolean isAutoClose() {
        return preferences.getBoolean("auto_close", false);
    }


    public void setShock(boolean shock) {
        editor.putBoolean("shock", shock);
        // commit() blocks until the write finishes, unlike the apply() path the other setters take
        // through commitEdits.
        editor.commit();
    }

    public boolean isShock() {
        return preferences.getBoolean("shock", true);
    }

    public void setMusic(boolean music) {
        editor.putBoolean("music", music);
        editor.commit();
    }

    public boolean isMusic() {
        return preferences.getBoolean("music", true);
    }

    public boolean isRemindCycle() {
        return preferences.getBoolean("remind_cycle", true);
    }

    public void setRemindCycle(boolean remindCycle) {
        editor.putBoolean("remind_cycle", remindCycle);
        editor.commit();
    }

    public void setTcpOpen(boolean tcpOpen) {
        editor.putBoolean("is_tcp_open", tcpOpen);
        commitEdits();
    }

    public boolean isTcpOpen() {
        return preferences.getBoolean("is_tcp_open", false);
    }

    public boolean isMinePrivate() {
        return preferences.getBoolean("mine_private", false);
    }

    public void setMinePrivate(boolean isPrivate) {
        editor.putBoolean("mine_private", isPrivate);
        editor.commit();
    }

    public void setNotifiActivity(boolean notifiActivity) {
        editor.putBoolean("notifi_activity", notifiActivity);
        editor.commit();
    }

    public boolean isNotifiActivity() {
        return preferences.getBoolean("notifi_activity", true);
    }

    /**
     * Plain alias of isRedUpColor; both read the "color" key.
     */
    public boolean isRedUp() {
        return isRedUpColor();
    }

    /* 行情页"更多"里选中的周期, 与 last_label 相同 */
    public void setMoreLabel(String label) {
        // Writes last_label through setLastLabel, so it also changes what getLastLabel returns.
        setLastLabel(label);
    }

    public String getMoreLabel() {
        return getLastLabel();
    }

    public void setPeriodType(int type) {
        setKType(type);
    }

    public int getPriceType() {
        return getShowPriceType();
    }

    /* 主图指标 100~104 */
    public void setMainIndicator(int type) {
        // Stored unchanged under kleftindex; nothing here limits it to 100~104.
        setKLeftIndex(type);
    }

    public int getMainIndicator() {
        return getKLeftIndex();
    }
}
