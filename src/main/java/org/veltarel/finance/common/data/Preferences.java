/*
 * Keeps the app's persisted settings as one lazily created instance over the key-value store
 * inherited from BasePreferences, reading through prefs and writing through editor. Most members
 * are get/set pairs on fixed keys. Some keys take a suffix such as a name or commodity type, so
 * one value is kept per item. Setters finish either with commit() or with saveChanges(), which
 * calls apply(). The device checks (light sensor, CPU text, x86 files, Android ID) probe the first
 * time, store the result, and on later calls return the stored value without probing again.
 */
package org.veltarel.finance.common.data;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import org.veltarel.finance.bean.UpdateModule;
import org.veltarel.finance.common.BasePreferences;
import org.veltarel.finance.common.GsonProvider;
import org.veltarel.finance.common.LogUtil;
import org.veltarel.finance.numbers.NumberParser;
import org.veltarel.finance.util.KeyboardUtils;

public class Preferences extends BasePreferences {

    /**
     * Shared instance, created by the first getInstance call and reused by every later call.
     */
    private static Preferences instance = null;

    /**
     * Context from the first getInstance call; detectLightSensor uses it to reach the sensor
     * service.
     */
    private Context context;
    public static boolean enabled;

    /**
     * The context argument matters only when no instance exists yet, so later calls with a
     * different context still get the object built from the first one.
     */
    public static Preferences getInstance(Context context) {
        if (instance == null)
            instance = new Preferences(context);
        return instance;
    }

    private Preferences(Context context) {
        super(context);
        this.context = context;
    }

    public void setAppVersion(String appVersion) {
        editor.putString("app_version", appVersion);
        editor.commit();
    }

    public String getAppVersion() {
        return prefs.getString("app_version", "");
    }

    public void setAppChannel(String channel) {
        editor.putString("app_channel", channel);
        editor.commit();
    }

    public String getAppChannel() {
        return prefs.getString("app_channel", "");
    }

    public void setShowHelp(boolean isShowHelp) {
        editor.putBoolean("IS_SHOW_HELP", isShowHelp);
        editor.commit();
    }

    /**
     * Defaults to true, so help shows until setShowHelp(false) has been stored.
     */
    public boolean isShowHelp() {
        return prefs.getBoolean("IS_SHOW_HELP", true);
    }


    /**
     * The setters from here through setKlineUrl each store one value under their own key and save
     * through saveChanges(); none of them has a getter in this class.
     */
    public void setMasterUrl(String url) {
        editor.putString("MASTER_URL", url);
        saveChanges();
    }

    public void setAdvertisingUrl(String url) {
        editor.putString("ADVERTISING_URL", url);
        saveChanges();
    }

    public void setMsgUser(String user_url) {
        editor.putString("MSG_USER", user_url);
        saveChanges();
    }

    public void setClusteringSearchUrl(String clusteringSearchUrl) {
        editor.putString("CLUSTERING_SEARCH_URL", clusteringSearchUrl);
        saveChanges();
    }

    public void setQuotesUrl(String url) {
        editor.putString("QUOTES_URL", url);
        saveChanges();
    }

    /**
     * Stores a boolean, not a URL string, under the TRANSFER_URL key.
     */
    public void setTransferUrl(boolean isDebug){
        editor.putBoolean("TRANSFER_URL", isDebug);
        saveChanges();
    }

    public void setUserWebUrl(String url) {
        editor.putString("USER_WEB_URL", url);
        saveChanges();
    }

    public void setFuturesUrl(String futuresUrl) {
        editor.putString("FUTURES_URL", futuresUrl);
        saveChanges();
    }

    public void setFuturesMasterUrl(String futuresMasterUrl) {
        editor.putString("FUTURES_MASTER_URL", futuresMasterUrl);
        saveChanges();
    }

    public void setKlineUrl(String klineUrl) {
        editor.putString("KLINE_URL", klineUrl);
        saveChanges();
    }

    /**
     * An all-digit id whose numeric value is zero, such as "0" or "000", is replaced. The new id
     * keeps the original digits, appends 20 random digits 0–9, and is prefixed by
     * Build.MANUFACTURER and Build.DEVICE joined with an underscore. For "0" the stored id has the
     * form <manufacturer>_<device>0 followed by 20 digits. Any other id is stored unchanged.
     */
    public void setDeviceId(String devId) {
        if (TextUtils.isDigitsOnly(devId) && NumberParser.parseDouble(devId) == 0) {
            StringBuilder sb = new StringBuilder(devId);
            // A fresh Random is created on each call, so two calls with a zero id normally store
            // different ids.
            Random rand = new Random();
            for (int i = 0; i < 20; i++) {
                sb.append(rand.nextInt(10));
            }
            devId = Build.MANUFACTURER + "_" + Build.DEVICE + sb.toString();
        }
        editor.putString("gdev_id", devId);
        saveChanges();
    }

    public String getDeviceId() {
        return prefs.getString("gdev_id", "");
    }

    public void setWaitTime(boolean wait_time) {
        editor.putBoolean("wait_time", wait_time);
        editor.apply();
    }

    public boolean isWaitTime() {
        return prefs.getBoolean("wait_time", false);
    }

    public void setAutoRefreshTime(int time) {
        editor.putInt("auto_refresh_time", time);
        editor.commit();
    }

    /**
     * Falls back to 5 until a value has been stored.
     */
    public int getAutoRefreshTime() {
        return prefs.getInt("auto_refresh_time", 5);
    }

    /**
     * Golden-section settings are kept per name because the name is appended to the key, so the
     * flag and the high/low floats for one name do not affect another. Unset values read as false
     * and 0.
     */
    public void setShowGoldenSection(boolean is_boolean, String name) {
        editor.putBoolean("is_show_golden_section_" + name, is_boolean);
        saveChanges();
    }

    public boolean isShowGoldenSection(String name) {
        return prefs.getBoolean("is_show_golden_section_" + name, false);
    }

    public void setGoldenSectionHigh(String name, float high) {
        editor.putFloat("golden_section_high_" + name, high);
        saveChanges();
    }

    public float getGoldenSectionHigh(String name) {
        return prefs.getFloat("golden_section_high_" + name, 0);
    }

    public void setGoldenSectionLow(String name, float low) {
        editor.putFloat("golden_section_low_" + name, low);
        saveChanges();
    }

    public float getGoldenSectionLow(String name) {
        return prefs.getFloat("golden_section_low_" + name, 0);
    }

    public void setShowTradeChartHelp(boolean isShowHelp) {
        editor.putBoolean("show_trade_chart_help1", isShowHelp);
        editor.commit();
    }

    public boolean isShowTradeChartHelp() {
        return prefs.getBoolean("show_trade_chart_help1", true);
    }

    /**
     * The indicator period settings from here on are ints saved with apply(). Each getter supplies
     * the default used until a value is set: for MACD that is 26 long, 12 short and 9 signal.
     */
    public void setMacdLongPeriod(int period) {
        editor.putInt("macd_long_period", period);
        editor.apply();
    }

    public int getMacdLongPeriod() {
        return prefs.getInt("macd_long_period", 26);
    }

    public void setMacdShortPeriod(int period) {
        editor.putInt("macd_short_period", period);
        editor.apply();
    }

    public int getMacdShortPeriod() {
        return prefs.getInt("macd_short_period", 12);
    }

    public void setMacdSignalPeriod(int period) {
        editor.putInt("macd_signal_period", period);
        editor.apply();
    }

    public int getMacdSignalPeriod() {
        return prefs.getInt("macd_signal_period", 9);
    }

    public void setBollPeriodsCount(int period) {
        editor.putInt("boll_periods_count", period);
        editor.apply();
    }

    /**
     * Falls back to 20 until a value has been stored.
     */
    public int getBollPeriodsCount() {
        return prefs.getInt("boll_periods_count", 20);
    }

    /**
     * KDJ uses three separate keys with defaults 9, 3 and 3; the getters follow all three setters.
     */
    public void setKdjPeriodsCount(int period) {
        editor.putInt("kdj_periods_count", period);
        editor.apply();
    }

    public void setKdjPeriodsCount2(int period) {
        editor.putInt("kdj_periods_count_2", period);
        editor.apply();
    }

    public void setKdjPeriodsCount3(int period) {
        editor.putInt("kdj_periods_count_3", period);
        editor.apply();
    }

    public int getKdjPeriodsCount() {
        return prefs.getInt("kdj_periods_count", 9);
    }

    public int getKdjPeriodsCount2() {
        return prefs.getInt("kdj_periods_count_2", 3);
    }

    public int getKdjPeriodsCount3() {
        return prefs.getInt("kdj_periods_count_3", 3);
    }

    /**
     * RSI keeps two periods, defaulting to 7 and 14.
     */
    public void setRsiPeriodsCount1(int period) {
        editor.putInt("rsi_periods_count_1", period);
        editor.apply();
    }

    public int getRsiPeriodsCount1() {
        return prefs.getInt("rsi_periods_count_1", 7);
    }

    public void setRsiPeriodsCount2(int period) {
        editor.putInt("rsi_periods_count_2", period);
        editor.apply();
    }

    public int getRsiPeriodsCount2() {
        return prefs.getInt("rsi_periods_count_2", 14);
    }

    /**
     * SMA keeps three periods with defaults 5, 10 and 20; the EMA settings below use the same
     * three defaults under their own keys.
     */
    public void setSmaPeriodsCount1(int period) {
        editor.putInt("sma_periods_count_1", period);
        editor.apply();
    }

    public int getSmaPeriodsCount1() {
        return prefs.getInt("sma_periods_count_1", 5);
    }


    public void setSmaPeriodsCount2(int period) {
        editor.putInt("sma_periods_count_2", period);
        editor.apply();
    }

    public int getSmaPeriodsCount2() {
        return prefs.getInt("sma_periods_count_2", 10);
    }

    public void setSmaPeriodsCount3(int period) {
        editor.putInt("sma_periods_count_3", period);
        editor.apply();
    }

    public int getSmaPeriodsCount3() {
        return prefs.getInt("sma_periods_count_3", 20);
    }

    public void setEmaPeriodsCount1(int period) {
        editor.putInt("ema_periods_count_1", period);
        editor.apply();
    }

    public int getEmaPeriodsCount1() {
        return prefs.getInt("ema_periods_count_1", 5);
    }

    public void setEmaPeriodsCount2(int period) {
        editor.putInt("ema_periods_count_2", period);
        editor.apply();
    }

    public int getEmaPeriodsCount2() {
        return prefs.getInt("ema_periods_count_2", 10);
    }

    public void setEmaPeriodsCount3(int period) {
        editor.putInt("ema_periods_count_3", period);
        editor.apply();
    }

    public int getEmaPeriodsCount3() {
        return prefs.getInt("ema_periods_count_3", 20);
    }

    /**
     * The env settings use two keys with defaults 14 and 1.
     */
    public void setEnvPeriodsCount(int period) {
        editor.putInt("env_periods_count", period);
        editor.apply();
    }

    public int getEnvPeriodsCount() {
        return prefs.getInt("env_periods_count", 14);
    }

    public void setEnvPeriodsCount1(int period) {
        editor.putInt("env_periods_count_1", period);
        editor.apply();
    }

    public int getEnvPeriodsCount1() {
        return prefs.getInt("env_periods_count_1", 1);
    }

    /**
     * WR, VR and CCI each keep one period, defaulting to 14, 26 and 14.
     */
    public void setWrPeriodsCount(int period) {
        editor.putInt("wr_periods_count", period);
        editor.apply();
    }

    public int getWrPeriodsCount() {
        return prefs.getInt("wr_periods_count", 14);
    }

    public void setVrPeriodsCount(int period) {
        editor.putInt("vr_periods_count", period);
        editor.apply();
    }

    public int getVrPeriodsCount() {
        return prefs.getInt("vr_periods_count", 26);
    }

    public void setCciPeriodsCount(int period) {
        editor.putInt("cci_periods_count", period);
        editor.apply();
    }

    public int getCciPeriodsCount() {
        return prefs.getInt("cci_periods_count", 14);
    }

    /**
     * Bias keeps three periods with defaults 6, 12 and 24.
     */
    public void setBiasPeriodsCount1(int period) {
        editor.putInt("bias_periods_count_1", period);
        editor.apply();
    }

    public void setBiasPeriodsCount2(int period) {
        editor.putInt("bias_periods_count_2", period);
        editor.apply();
    }

    public void setBiasPeriodsCount3(int period) {
        editor.putInt("bias_periods_count_3", period);
        editor.apply();
    }

    public int getBiasPeriodsCount1() {
        return prefs.getInt("bias_periods_count_1", 6);
    }

    public int getBiasPeriodsCount2() {
        return prefs.getInt("bias_periods_count_2", 12);
    }

    public int getBiasPeriodsCount3() {
        return prefs.getInt("bias_periods_count_3", 24);
    }

    /**
     * SAR values, including step and move value, are stored as plain ints with defaults 4, 2 and
     * 20.
     */
    public void setSarPeriodsCount(int period) {
        editor.putInt("sar_periods_count", period);
        editor.apply();
    }

    public void setSarStep(int period) {
        editor.putInt("sar_step", period);
        editor.apply();
    }

    public void setSarMoveValue(int period) {
        editor.putInt("sar_move_value", period);
        editor.apply();
    }

    public int getSarPeriodsCount() {
        return prefs.getInt("sar_periods_count", 4);
    }

    public int getSarStep() {
        return prefs.getInt("sar_step", 2);
    }

    public int getSarMoveValue() {
        return prefs.getInt("sar_move_value", 20);
    }

    /**
     * Joins the set into one comma-separated string; the counter i only decides whether a comma
     * goes before the next value. HashSet iteration order is unspecified, so {0.5, 0.618} may be
     * stored as "0.5,0.618" or "0.618,0.5". Saved per commodity type with commit().
     */
    public void setSelectRate(HashSet<Float> rates, String commodityType) {
        int i = 0;
        StringBuilder ratesText = new StringBuilder();
        for (Float f : rates) {
            if (i != 0) {
                ratesText.append(",");
            }
            ratesText.append(f);
            i++;
        }
        editor.putString("select_rate_" + commodityType, ratesText.toString());
        editor.commit();
    }

    /**
     * Splits the stored string on commas and parses each part as a double, then narrows it to
     * float. With nothing stored for the commodity type, the five default ratios are used. Equal
     * values collapse into one set entry.
     */
    public HashSet<Float> getSelectRate(String commodityType) {
        String[] rates = prefs.getString("select_rate_" + commodityType, "0.191,0.382,0.5,0.618,0.809").split(",");
        HashSet<Float> ratesHash = new HashSet<>();
        for (int i = 0; i < rates.length; i++) {
            ratesHash.add((float) KeyboardUtils.parseDouble(rates[i]));
        }
        return ratesHash;
    }

    public boolean isPraise() {
        // Falls back to false, and this class defines no setter for the key.
        return prefs.getBoolean("PRAISE", false);
    }

    // 0 不是模拟器 ; 1 是模拟器
    private int detectLightSensor() {
        // Asks the sensor service for light sensors. One or more found returns 0; an empty or null
        // list returns 1. An exception is logged and falls through to 0, so a failed lookup is
        // treated the same as having a sensor.
        try {
            SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

            List<Sensor> lightSensorList = sm.getSensorList(Sensor.TYPE_LIGHT);

            if (lightSensorList != null && lightSensorList.size() >= 1) {
                return 0;
            } else {
                return 1;
            }

        } catch (Exception e) {

            LogUtil.log("Emulator:" + e.getMessage());
        }

        return 0;
    }

    /**
     * -1 means the check has not run yet. The first call runs detectLightSensor and stores its 0
     * or 1; later calls read the stored value without touching sensors. True means the stored
     * result is 0.
     */
    public boolean hasLightSensor() {
        int res = prefs.getInt("HAS_LIGHT_SENSOR", -1);

        if (res == -1) {
            res = detectLightSensor();
            editor.putInt("HAS_LIGHT_SENSOR", res);
            saveChanges();
        }
        return res == 0;
    }

    /**
     * Runs cat on /proc/cpuinfo as a child process and appends every output line with no
     * separator, giving one long string. On IOException whatever was read so far is returned,
     * possibly nothing. The process is destroyed in finally whether or not reading succeeded.
     */
    private String readCpuInfo() {
        StringBuilder result = new StringBuilder();
        Process process = null;
        try {
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            ProcessBuilder cmd = new ProcessBuilder(args);
            process = cmd.start();
            InputStream in = process.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(
                    in, "utf-8"));
            String str;
            while ((str = br.readLine()) != null) {
                result.append(str);
            }
            br.close();
        } catch (IOException ex) {
            LogUtil.log("Emulator:" + ex.getMessage());
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return result.toString();
    }

    /**
     * The CPU text is cached under CPU_INFORMATION. A read that produced no text leaves the cache
     * empty, so the read is repeated on the next call. The match is case-sensitive: only lowercase
     * "intel" or "amd" anywhere in the text returns true.
     */
    public boolean isEmulatorCpu() {
        String info = prefs.getString("CPU_INFORMATION", "");

        if (TextUtils.isEmpty(info)) {
            info = readCpuInfo();
            editor.putString("CPU_INFORMATION", info);
            saveChanges();
        }

        if (info.contains("intel") || info.contains("amd")) {
            return true;
        }
        return false;
    }

    /**
     * Returns 0 as soon as any listed file exists and 1 if none do. Here 0 means found, the
     * opposite sense of detectLightSensor's 0. The names carry no directory, so File resolves them
     * against the process working directory.
     */
    private int detectX86Files() {

        String[] SPECIALS = new String[]{
                "ueventd.android_x86.rc",
                "x86.prop",
                "ueventd.ttVM_x86.rc",
                "init.ttVM_x86.rc",
                "fstab.ttVM_x86",
                "fstab.vbox86",
                "init.vbox86.rc",
                "ueventd.vbox86.rc"
        };
        for (String file : SPECIALS) {
            if (new File(file).exists()) {
                return 0;
            }
        }
        return 1;
    }

    /**
     * Uses the same -1 caching as hasLightSensor; true when detectX86Files found one of its files.
     */
    public boolean isX86System() {
        int res = prefs.getInt("IS_X86_SYSTEM", -1);

        if (res == -1) {
            res = detectX86Files();
            editor.putInt("IS_X86_SYSTEM", res);
            saveChanges();
        }

        return res == 0;
    }


    /**
     * Looks up the value for the ANDROID_ID setting name through Settings.System and caches it.
     * While the cached value is empty, the lookup repeats on each call. Uses the context passed in
     * here, not the stored field.
     */
    public String getAndroidId(Context context) {
        String id = prefs.getString("ANDROID_ID", "");

        if (TextUtils.isEmpty(id)) {
            id = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            editor.putString("ANDROID_ID", id);
            saveChanges();
        }
        return id;
    }


    /**
     * Serialises the list to JSON with the shared Gson. A null list is ignored and the stored
     * value stays as it was.
     */
    public void setNotIgnoreZeroQuotes(List<Integer> list) {
        if (null != list) {
            editor.putString("NOT_IGNORE_ZERO_QUOTE", GsonProvider.getGson().toJson(list));
            saveChanges();
        }
    }

    /**
     * When nothing is stored, the default JSON gives [305, 306]. If parsing throws, the list
     * created at the top is filled with the same two ids. Otherwise the parsed list is returned.
     */
    public List<Integer> getNotIgnoreZeroQuotes() {
        List<Integer> emptyList = new ArrayList<Integer>();
        String listJson = prefs.getString("NOT_IGNORE_ZERO_QUOTE", "[305,306]");
        try {
            Type listType = new TypeToken<List<Integer>>() {}.getType();
            final List<Integer> list = GsonProvider.getGson().fromJson(listJson, listType);
            emptyList = list;
        } catch (Exception e) {
            emptyList.clear();
            emptyList.add(305);
            emptyList.add(306);
        }
        return emptyList;
    }

    /**
     * Common save step for most setters: applies the inherited editor's pending changes. Setters
     * that call commit() directly do not pass through here.
     */
    private void saveChanges() {
        editor.apply();
    }

    public int getLiveCount() {
        return prefs.getInt("live_count", 0);
    }

    public void setLiveCount(int newCount) {
        editor.putInt("live_count", newCount);
        editor.commit();
    }

    public String getLiveRefreshId() {
        return prefs.getString("live_refresh_id", "0");
    }

    // 更新最近更新的直播id
    public void setLiveRefreshId(String newId) {
        editor.putString("live_refresh_id", newId);
        editor.commit();
    }

    /**
     * The safe-code time and rest-time values each have a setter and a clear method. Clearing
     * removes the key, so the getter falls back to 0.
     */
    public long getLastBaoSafeCodeTime() {
        return prefs.getLong("lastBaoSafeCodeTime", 0L);
    }

    public void setLastBaoSafeCodeTime(long lastBaoSafeCodeTime) {
        editor.putLong("lastBaoSafeCodeTime", lastBaoSafeCodeTime);
        saveChanges();
    }

    public void clearLastBaoSafeCodeTime() {
        editor.remove("lastBaoSafeCodeTime");
        saveChanges();
    }

    public int getLastSafeBaoCodeRestTime() {
        return prefs.getInt("lastSafeBaoCodeRestTime", 0);
    }

    public void setLastSafeBaoCodeRestTime(int lastSafeBaoCodeRestTime) {
        editor.putInt("lastSafeBaoCodeRestTime", lastSafeBaoCodeRestTime);
        saveChanges();
    }

    public void clearLastSafeBaoCodeRestTime() {
        editor.remove("lastSafeBaoCodeRestTime");
        saveChanges();
    }


    public String getReadNid() {
        return prefs.getString("read_nid", "");
    }

    /**
     * Stores an expiry stamp rather than a flag: current time in milliseconds plus 1,200,000. The
     * key is "news_circle" followed by the id with no separator.
     */
    public void setNewsCircle(String id) {
        long newStamp = System.currentTimeMillis() + 1200000; //20分钟失效
        editor.putLong("news_circle" + id, newStamp);
        saveChanges();
    }

    /**
     * True once the current time passes the stored stamp, and true for an id that was never set,
     * since that reads 0. Example: a set at 1,000,000 ms stores 2,200,000; a check at 2,200,000
     * gives false and at 2,200,001 gives true.
     */
    public boolean isNewsCircleExpired(String id) {
        long newStamp = prefs.getLong("news_circle" + id, 0);
        return System.currentTimeMillis() > newStamp;
    }

    public void setCustomLabelNew(String content) {
        editor.putString("custom_label_new", content);
        saveChanges();
    }

    public String getCustomLabelNew() {
        // Returns null, not an empty string, when nothing has been stored.
        return prefs.getString("custom_label_new", null);
    }

    public void setZdFuturesRiskTips(String riskTips) {
        editor.putString("zd_futures_risk_tips", riskTips);
        saveChanges();
    }

    /**
     * Returns the stored text, or the built-in default text when none was saved.
     */
    public String getZdFuturesRiskTips() {
        return prefs.getString("zd_futures_risk_tips", "客户权益、可交易资金、开仓盈亏和浮动盈亏等数据因接口数据延迟，可能与实际数据有偏差，仅供用户参考使用，不构成用户进行投资操作的直接依据，据此操作，风险自担。");
    }

    public void setZdFuturesIsOpenRiskReminder(boolean isOpen) {
        editor.putBoolean("zd_futures_is_open_risk_reminder", isOpen);
        editor.commit();
    }

    public void setMaxQSize(int size) {
        editor.putInt("max_q_size", size);
        saveChanges();
    }

    public void setTIp(String tip) {
        editor.putString("t_i_p", tip);
        saveChanges();
    }

    public void setATip(String aTip) {
        editor.putString("a_t_i_p", aTip);
        saveChanges();
    }

    public String getATip() {
        return prefs.getString("a_t_i_p", "");
    }

    /**
     * A null module is stored as an empty string, which getUpdateData treats as absent.
     */
    public void setUpdateData(UpdateModule updateModule) {
        if (null == updateModule) {
            editor.putString("update_data", "");
        } else {
            editor.putString("update_data", GsonProvider.getGson().toJson(updateModule));
        }
        saveChanges();
    }

    /**
     * Parses the stored JSON into an UpdateModule. When the stored string is empty or missing, it
     * returns a new empty UpdateModule instead of null.
     */
    public UpdateModule getUpdateData() {
        String module = prefs.getString("update_data", "");
        if (!TextUtils.isEmpty(module)) {
            return GsonProvider.getGson().fromJson(module, UpdateModule.class);
        }
        return new UpdateModule();
    }

    public void setUpdateNotify(boolean isReceive) {
        editor.putBoolean("update_nofity", isReceive);
        editor.commit();
    }

    public boolean isUpdateNotify() {
        return prefs.getBoolean("update_nofity", false);
    }

    public void setRemindQuoteId(String id) {
        editor.putString("remind_quote_id", id);
        editor.commit();
    }

    public String getRemindQuoteId() {
        return prefs.getString("remind_quote_id", "4");
    }

    public void setRemindQuoteName(String name) {
        editor.putString("remind_quote_name", name);
        editor.commit();
    }

    public String getRemindQuoteName() {
        return prefs.getString("remind_quote_name", "纸白银");
    }

    /**
     * These count setters save through saveChanges() and have no matching getters in this class.
     */
    public void setTradeAndSysCount(int count) {
        editor.putInt("trade_and_sys_count", count);
        saveChanges();
    }
    public void setTradeAndSysCountByTcp(int count) {
        editor.putInt("trade_and_sys_count_by_tcp", count);
        saveChanges();
    }

    public void setNewFansCount(int count) {
        editor.putInt("new_fans_count", count);
        saveChanges();
    }

    public String getHotSearch() {
        return prefs.getString("hot_search", "");
    }

    public void setBAtad(String sreachKey) {
        editor.putString("b_atad", sreachKey);
        saveChanges();
    }

    public String getBAtad() {
        return prefs.getString("b_atad", "");
    }

    public boolean isAutoLogin() {
        // Falls back to true, and this class defines no setter for the key.
        return prefs.getBoolean("autoLogin", true);
    }

    public void setExchangeNoticeId(long id) {
        editor.putLong("exchange_notice_id", id);
        saveChanges();
    }

    public long getExchangeNoticeId() {
        return prefs.getLong("exchange_notice_id", 0);
    }

    public void setExchangeNoticeCount(int count) {
        editor.putInt("exchange_notice_count", count);
        saveChanges();
    }

    public int getExchangeNoticeCount() {
        return prefs.getInt("exchange_notice_count", 0);
    }

    public void setQuoteSearchTypeIds(String ids) {
        editor.putString("quote_search_type_ids", ids);
        saveChanges();
    }

    /**
     * The default id list is returned as a raw comma-separated string, without splitting.
     */
    public String getQuoteSearchTypeIds() {
        return prefs.getString("quote_search_type_ids", "1001,1002,1003,1004,1054,7");
    }

    /**
     * Login variant of the safe-code timers, kept under separate keys with the same get/set/clear
     * pattern and 0 defaults.
     */
    public long getLastLoginBaoSafeCodeTime() {
        return prefs.getLong("lastLoginBaoSafeCodeTime", 0L);
    }

    public void setLastLoginBaoSafeCodeTime(long lastBaoSafeCodeTime) {
        editor.putLong("lastLoginBaoSafeCodeTime", lastBaoSafeCodeTime);
        saveChanges();
    }

    public void clearLastLoginBaoSafeCodeTime() {
        editor.remove("lastLoginBaoSafeCodeTime");
        saveChanges();
    }

    public int getLastLoginSafeBaoCodeRestTime() {
        return prefs.getInt("lastLoginSafeBaoCodeRestTime", 0);
    }

    public void setLastLoginSafeBaoCodeRestTime(int lastSafeBaoCodeRestTime) {
        editor.putInt("lastLoginSafeBaoCodeRestTime", lastSafeBaoCodeRestTime);
        saveChanges();
    }

    public void clearLastLoginSafeBaoCodeRestTime() {
        editor.remove("lastLoginSafeBaoCodeRestTime");
        saveChanges();
    }

    /**
     * Each guide flag defaults to true, so its guide shows until the setter stores false; all
     * three save with commit().
     */
    public void setShowMainContractGuide(boolean isShownGuide) {
        editor.putBoolean("show_main_contract_guide", isShownGuide);
        editor.commit();
    }

    public boolean isShowMainContractGuide() {
        return prefs.getBoolean("show_main_contract_guide", true);
    }

    public void setShowTransferAccountsGuide(boolean isShownGuide) {
        editor.putBoolean("show_transfer_accounts_guide", isShownGuide);
        editor.commit();
    }

    public boolean isShowTransferAccountsGuide() {
        return prefs.getBoolean("show_transfer_accounts_guide", true);
    }

    public void setShowQuotaSettingGuide(boolean isShownGuide) {
        editor.putBoolean("show_quota_setting_guide", isShownGuide);
        editor.commit();
    }

    public boolean isShowQuotaSettingGuide() {
        return prefs.getBoolean("show_quota_setting_guide", true);
    }
}
