/*
 * Persists app-wide settings as typed keys in a single preference store inherited from
 * SharedPreferencesCache, reached through one shared instance returned by getInstance. Most
 * methods are setter/getter pairs over a fixed key: the setter writes through the inherited editor
 * and then either commits directly or goes through commitChanges, and the getter reads from prefs
 * with a hard-coded default that applies until something is stored. Device probes (light sensor,
 * CPU info, emulator files, Android ID) run once, and their results are cached under their own
 * keys so later calls only read prefs. A block of alias getters at the end maps chart-indicator
 * names onto the stored period counts, so the chart code and the settings page share one set of
 * values.
 */
package org.veltarel.finance.common.config;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.ellalix.cache.SharedPreferencesCache;
import org.ellalix.log.Logger;
import org.veltarel.finance.bean.UpdateModule;
import org.veltarel.finance.common.GsonHolder;
import org.veltarel.finance.util.CommonUtils;

/**
 * 	整个应用全局变量缓存类
 */
public class AppSettingsCache extends SharedPreferencesCache {

	public static boolean debugFlag = false;

	/**
	 * Kept from the first getInstance call; detectLightSensor needs it to look up the sensor
	 * service.
	 */
	private Context context;

	private static AppSettingsCache instance;

	/**
	 * Lazily creates the single instance. Only the context from the first call is kept, and
	 * contexts passed on later calls are ignored.
	 */
	public static AppSettingsCache getInstance(final Context context) {
		if (instance == null) {
			instance = new AppSettingsCache(context);
		}

		return instance;
	}

	private AppSettingsCache(Context context) {
		super(context);

		this.context = context;
	}

	public void setAppVersion(String value) {
		editor.putString("app_version", value);
		editor.commit();
	}

	public String getAppVersion() {
		return prefs.getString("app_version", "");
	}

	public void setAppChannel(String value) {
		editor.putString("app_channel", value);
		editor.commit();
	}

	public String getAppChannel() {
		return prefs.getString("app_channel", "");
	}

	public void setShowHelp(boolean value) {
		editor.putBoolean("IS_SHOW_HELP", value);
		editor.commit();// 立即提交
	}

	public boolean isShowHelp() {
		// Defaults to true, so help shows until setShowHelp(false) is stored.
		return prefs.getBoolean("IS_SHOW_HELP", true);
	}

	public void setMasterUrl(String value) {
		editor.putString("MASTER_URL", value);
		commitChanges();
	}

	public void setAdvertisingUrl(String value) {
		editor.putString("ADVERTISING_URL", value);
		commitChanges();
	}

	public void setMsgUser(String value) {
		editor.putString("MSG_USER", value);
		commitChanges();
	}

	public void setClusteringSearchUrl(String value) {
		editor.putString("CLUSTERING_SEARCH_URL", value);
		commitChanges();
	}

	public void setQuotesUrl(String value) {
		editor.putString("QUOTES_URL", value);
		commitChanges();
	}

	/**
	 * Unlike its neighbours this key holds a boolean, read back by isTransferUrl with a default of
	 * false.
	 */
	public void setTransferUrl(boolean value) {
		editor.putBoolean("TRANSFER_URL", value);
		commitChanges();
	}

	public void setUserWebUrl(String value) {
		editor.putString("USER_WEB_URL", value);
		commitChanges();
	}

	public void setFuturesUrl(String value) {
		editor.putString("FUTURES_URL", value);
		commitChanges();
	}

	public void setFuturesMasterUrl(String value) {
		editor.putString("FUTURES_MASTER_URL", value);
		commitChanges();
	}

	public void setKlineUrl(String value) {
		editor.putString("KLINE_URL", value);
		commitChanges();
	}

	public void setWaitTime(boolean isWaitTime) {
		editor.putBoolean("wait_time", isWaitTime);
		editor.apply();
	}

	public boolean isWaitTime() {
		return prefs.getBoolean("wait_time", false);
	}

	/**
	 * 设置刷新数据时间
	 *
	 */
	public void setAutoRefreshTime(int time) {
		editor.putInt("auto_refresh_time", time);
		editor.commit();
	}

	public int getAutoRefreshTime() {
		// Falls back to 5 when nothing is stored; the unit is whatever the caller passed to
		// setAutoRefreshTime.
		return prefs.getInt("auto_refresh_time", 5);
	}

	public void setGoldenSectionShown(boolean isTrue, String key) {
		// The caller's key is appended to a fixed prefix, so each key gets its own flag, e.g. key
		// "42" is stored as "is_show_golden_section_42".
		editor.putBoolean("is_show_golden_section_" + key, isTrue);
		commitChanges();
	}

	public boolean isGoldenSectionShown(String key) {
		return prefs.getBoolean("is_show_golden_section_" + key, false);
	}

	public void setGoldenSectionHigh(String key, float value) {
		editor.putFloat("golden_section_high_" + key, value);
		commitChanges();
	}

	public float getGoldenSectionHigh(String key) {
		// High and low golden-section values both fall back to 0.0f per key, so a key that was
		// never set reads as 0 for both bounds.
		return prefs.getFloat("golden_section_high_" + key, 0.0f);
	}

	public void setGoldenSectionLow(String key, float value) {
		editor.putFloat("golden_section_low_" + key, value);
		commitChanges();
	}

	public float getGoldenSectionLow(String key) {
		return prefs.getFloat("golden_section_low_" + key, 0.0f);
	}

	public void setTradeChartHelpShown(boolean value) {
		editor.putBoolean("show_trade_chart_help1", value);
		editor.commit();

	}

	public boolean isTradeChartHelpShown() {
		// The stored key ends in "1" and defaults to true; setShowChartHelp further down writes
		// the same key.
		return prefs.getBoolean("show_trade_chart_help1", true);
	}

	/**
	 * The indicator period setters from here onward call editor.apply() directly instead of
	 * commitChanges; their getters supply the defaults, e.g. MACD short/long/signal 12/26/9.
	 */
	public void setMacdLongPeriod(int longPeriod) {
		editor.putInt("macd_long_period", longPeriod);
		editor.apply();
	}

	public int getMacdLongPeriod() {
		return prefs.getInt("macd_long_period", 26);
	}

	public void setMacdShortPeriod(int shortPeriod) {
		editor.putInt("macd_short_period", shortPeriod);
		editor.apply();
	}

	public int getMacdShortPeriod() {
		return prefs.getInt("macd_short_period", 12);
	}

	public void setMacdSignalPeriod(int signalPeriod) {
		editor.putInt("macd_signal_period", signalPeriod);
		editor.apply();
	}

	public int getMacdSignalPeriod() {
		return prefs.getInt("macd_signal_period", 9);
	}

	public void setBollPeriodsCount(int count) {
		editor.putInt("boll_periods_count", count);
		editor.apply();
	}

	public int getBollPeriodsCount() {
		return prefs.getInt("boll_periods_count", 20);
	}

	public void setKdjPeriodsCount(int count) {
		editor.putInt("kdj_periods_count", count);
		editor.apply();
	}

	public void setKdjPeriodsCount2(int count) {
		editor.putInt("kdj_periods_count_2", count);
		editor.apply();
	}

	public void setKdjPeriodsCount3(int count) {
		editor.putInt("kdj_periods_count_3", count);
		editor.apply();
	}

	public int getKdjPeriodsCount() {
		// KDJ defaults are 9, 3 and 3 for the first, second and third counts.
		return prefs.getInt("kdj_periods_count", 9);
	}

	public int getKdjPeriodsCount2() {
		return prefs.getInt("kdj_periods_count_2", 3);
	}

	public int getKdjPeriodsCount3() {
		return prefs.getInt("kdj_periods_count_3", 3);
	}

	public void setRsiPeriodsCount1(int count) {
		editor.putInt("rsi_periods_count_1", count);
		editor.apply();
	}

	public int getRsiPeriodsCount1() {
		return prefs.getInt("rsi_periods_count_1", 7);
	}

	public void setRsiPeriodsCount2(int count) {
		editor.putInt("rsi_periods_count_2", count);
		editor.apply();
	}

	public int getRsiPeriodsCount2() {
		return prefs.getInt("rsi_periods_count_2", 14);
	}

	public void setSmaPeriodsCount1(int count) {
		editor.putInt("sma_periods_count_1", count);
		editor.apply();
	}

	public int getSmaPeriodsCount1() {
		return prefs.getInt("sma_periods_count_1", 5);
	}

	public void setSmaPeriodsCount2(int count) {
		editor.putInt("sma_periods_count_2", count);
		editor.apply();
	}

	public int getSmaPeriodsCount2() {
		return prefs.getInt("sma_periods_count_2", 10);
	}

	public void setSmaPeriodsCount3(int count) {
		editor.putInt("sma_periods_count_3", count);
		editor.apply();
	}

	public int getSmaPeriodsCount3() {
		return prefs.getInt("sma_periods_count_3", 20);
	}

	public void setEmaPeriodsCount1(int count) {
		editor.putInt("ema_periods_count_1", count);
		editor.apply();
	}

	public int getEmaPeriodsCount1() {
		return prefs.getInt("ema_periods_count_1", 5);
	}

	public void setEmaPeriodsCount2(int count) {
		editor.putInt("ema_periods_count_2", count);
		editor.apply();
	}

	public int getEmaPeriodsCount2() {
		return prefs.getInt("ema_periods_count_2", 10);
	}

	public void setEmaPeriodsCount3(int count) {
		editor.putInt("ema_periods_count_3", count);
		editor.apply();
	}

	public int getEmaPeriodsCount3() {
		return prefs.getInt("ema_periods_count_3", 20);
	}

	public void setEnvPeriodsCount(int count) {
		editor.putInt("env_periods_count", count);
		editor.apply();
	}

	public int getEnvPeriodsCount() {
		return prefs.getInt("env_periods_count", 14);
	}

	public void setEnvPeriodsCount1(int count) {
		editor.putInt("env_periods_count_1", count);
		editor.apply();
	}

	public int getEnvPeriodsCount1() {
		return prefs.getInt("env_periods_count_1", 1);
	}

	public void setWrPeriodsCount(int count) {
		editor.putInt("wr_periods_count", count);
		editor.apply();
	}

	public int getWrPeriodsCount() {
		return prefs.getInt("wr_periods_count", 14);
	}

	public void setVrPeriodsCount(int count) {
		editor.putInt("vr_periods_count", count);
		editor.apply();
	}

	public int getVrPeriodsCount() {
		return prefs.getInt("vr_periods_count", 26);
	}

	public void setCciPeriodsCount(int count) {
		editor.putInt("cci_periods_count", count);
		editor.apply();
	}

	public int getCciPeriodsCount() {
		return prefs.getInt("cci_periods_count", 14);
	}

	public void setBiasPeriodsCount1(int count) {
		editor.putInt("bias_periods_count_1", count);
		editor.apply();
	}

	public void setBiasPeriodsCount2(int count) {
		editor.putInt("bias_periods_count_2", count);
		editor.apply();
	}

	public void setBiasPeriodsCount3(int count) {
		editor.putInt("bias_periods_count_3", count);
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

	public void setSarPeriodsCount(int count) {
		editor.putInt("sar_periods_count", count);
		editor.apply();
	}

	public void setSarStep(int step) {
		editor.putInt("sar_step", step);
		editor.apply();
	}

	public void setSarMoveValue(int moveValue) {
		editor.putInt("sar_move_value", moveValue);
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
	 * Joins the set into a comma-separated string with no comma before the first item, e.g. {0.5,
	 * 0.618} becomes "0.5,0.618"; the order follows HashSet iteration, and one string is stored
	 * per quoteId.
	 */
	public void saveSelectRates(HashSet<Float> rates, final String quoteId) {
		StringBuilder builder = new StringBuilder();
		int i = 0;
		for (Float rate : rates) {

			if (i != 0) {
				builder.append(",");
			}
			builder.append(rate);

			i++;
		}
		String value = builder.toString();
		editor.putString("select_rate_" + quoteId, value);
		editor.commit();
	}

	public HashSet<Float> getSelectRates(final String quoteId) {
		// Until saveSelectRates has stored a value for this quoteId, the five default ratios are
		// split and parsed instead; each part goes through CommonUtils.parseDoubleSafe and is
		// narrowed to float.
		String[] strs = prefs.getString("select_rate_" + quoteId, "0.191,0.382,0.5,0.618,0.809").split(",");
		HashSet<Float> rates = new HashSet<>();
		for (int i = 0; i < strs.length; i++) {
			rates.add((float) CommonUtils.parseDoubleSafe(strs[i]));
		}
		return rates;
	}

	public boolean isPraise() {
		return prefs.getBoolean("PRAISE", false);
	}

	/**
	 * 检测是否有光感应器
	 * 
	 * @return 0标识有光感应器, 1标识无光感应器
	 */
	private int detectLightSensor() {
		// Starts at 0 (sensor present) and is set to 1 only when the light-sensor list is null or
		// empty.
		int emulator = 0;
		int sensorErrorCount = 0;
		try {

			// 区分真机和模拟器：根据是否能采集到光感值来断定
			SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_LIGHT);
			if (sensors == null || sensors.size() < 1) {
				sensorErrorCount += 1;
			}

		} catch (Exception e) {
			// If the lookup throws, sensorErrorCount stays 0, so the method returns 0 and the
			// device is treated as having a light sensor.
			Logger.info("Emulator:"+e.getMessage());
		}
		if (sensorErrorCount >= 1) {
			emulator = 1; // 表示无光感应器
		}

		return emulator;
	}

	/**
	 * 判断手机上是否安装有光感应器
	 *
	 * @return true 说明有光感
	 */
	public boolean hasLightSensor() {
		// -1 marks "not yet probed". The first call runs detectLightSensor and stores its 0 or 1,
		// and later calls only read the cached value.
		int lightSensorExist = prefs.getInt("HAS_LIGHT_SENSOR", -1);
		if (lightSensorExist == -1) {
			lightSensorExist = detectLightSensor();// 0标识有光感应器,1标识无光感应器
			editor.putInt("HAS_LIGHT_SENSOR",lightSensorExist);
			commitChanges();
		}
		return lightSensorExist == 0;
	}

	/**
	 * 读取cpu信息
	 */
	private String readCpuInfo() {
		StringBuilder sb = new StringBuilder();
		Process process = null;
		BufferedReader responseReader = null;
		try {
			// Reads /proc/cpuinfo by starting a cat process and collecting its standard output as
			// UTF-8 text.
			String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
			ProcessBuilder cmd = new ProcessBuilder(args);

			process = cmd.start();
			String readLine = "";
			responseReader = new BufferedReader(new InputStreamReader(process
					.getInputStream(),  "utf-8"));
			while ((readLine = responseReader.readLine()) != null) {
				// Lines are appended with no separator, so the result is one continuous string
				// used only for substring checks.
				sb.append(readLine);
			}
		} catch (IOException ex) {
			Logger.info("Emulator:"+ex.getMessage());
		} finally {
			if (responseReader != null) {
				try {
					responseReader.close();
				} catch (IOException ignored) {
				}
			}
			if (process != null) {
				process.destroy();
			}
		}
		return sb.toString();
	}

	/**
	 * 判断CPU型号
	 * 
	 * @return true 说明是x86 CPU
	 */
	public boolean isX86Cpu() {
		// The CPU text is cached on first use; if the read yields an empty string, nothing useful
		// is cached and the next call reads it again.
		String cpuInfo = prefs.getString("CPU_INFORMATION", "");
		if(TextUtils.isEmpty(cpuInfo)){
			cpuInfo = readCpuInfo(); // 当前手机上CPU型号名称信息
			editor.putString("CPU_INFORMATION", cpuInfo);
			commitChanges();
		}

		// contains is case-sensitive, so only the lowercase substrings "intel" or "amd" make this
		// return true.
		if (cpuInfo.contains("intel") || cpuInfo.contains("amd")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 检测是否模拟器的文件
	 * 
	 * @return 0标识存在模拟器文件, 1标识不存在
	 */
	private int checkEmulatorFiles() {
		// Returns 0 on the first listed file that exists and 1 if none exist. Each name is a
		// relative path, so File resolves it against the process's working directory.
		String[] known_files = {"ueventd.android_x86.rc", "x86.prop", "ueventd.ttVM_x86.rc", "init.ttVM_x86.rc",
				"fstab.ttVM_x86", "fstab.vbox86", "init.vbox86.rc", "ueventd.vbox86.rc"};
		for (String file_name : known_files) {
			File qemu_file = new File(file_name);
			if (qemu_file.exists()) {
				return 0;
			}
		}
		return 1;
	}

	/**
	 * 判断是否基于X86系统
	 * 
	 * @return true说明是基于X86系统
	 */
	public boolean isX86System() {
		// Same -1 sentinel caching as hasLightSensor: the file check runs once, and a stored 0
		// means one of the listed files was found.
		int emulatorFilesCount = prefs.getInt("IS_X86_SYSTEM", -1);
		if(emulatorFilesCount == -1){
			emulatorFilesCount = checkEmulatorFiles();// 0标识可能是模拟器CPU
			editor.putInt("IS_X86_SYSTEM",emulatorFilesCount);
			commitChanges();
		}
		return emulatorFilesCount == 0;
	}

	public String getAndroidId(Context ctx) {
		// The ID is cached after the first read; TextUtils.isEmpty is also true for null, so an
		// empty or missing value is looked up again on the next call.
		String android_id = prefs.getString("ANDROID_ID", "");
		if(TextUtils.isEmpty(android_id)){
			android_id = Settings.System.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
			editor.putString("ANDROID_ID",android_id);
			commitChanges();
		}
		return android_id;
	}

	public void setNotIgnoreZeroQuotes(List<Integer> quotes) {
		// A null list is ignored, and whatever was stored before stays in place.
		if(quotes == null){
			return;
		}
		editor.putString("NOT_IGNORE_ZERO_QUOTE", GsonHolder.getGson().toJson(quotes));
		commitChanges();
	}

	public List<Integer> getNotIgnoreZeroQuotes(){
		List<Integer> quotes = new ArrayList<>();
		// The stored value is a JSON array; when the key is missing, the default array text is
		// parsed.
		String list = prefs.getString("NOT_IGNORE_ZERO_QUOTE", "[305,306]");
		try {
			quotes = GsonHolder.getGson().fromJson(list,new TypeToken<List<Integer>>(){}.getType());
		}catch (Exception e){
			// quotes still holds the ArrayList created above when fromJson throws, so it is
			// cleared and refilled with the same two ids as the default.
			quotes.clear();
			quotes.add(305);
			quotes.add(306);
		}
		return quotes;
	}

	/**
	 * Every setter that calls commitChanges goes through editor.apply(); setters that call
	 * editor.commit() directly do not pass through here, so changing this line affects only the
	 * former.
	 */
	private void commitChanges() {
		editor.apply();
	}

	public int getLiveCount() {
		return prefs.getInt("live_count", 0);
	}

	public void setLiveCount(int liveCount) {
		editor.putInt("live_count", liveCount);
		editor.commit();
	}

	public String getLiveRefreshId() {
		return prefs.getString("live_refresh_id", "0");
	}

	public void setLiveRefreshId(String liveRefreshId) {
		editor.putString("live_refresh_id", liveRefreshId);
		editor.commit();
	}

	/**
	 * 保存上次输入宝安全码的时间
	 */
	public void setLastBaoSafeCodeTime(long timestamp) {
		editor.putLong("lastBaoSafeCodeTime", timestamp);

		commitChanges();
	}

	/**
	 * 获取上次输入宝安全码的时间戳
	 *
	 * @return 时间戳，取不到时返回0
	 */
	public long getLastBaoSafeCodeTime() {
		return prefs.getLong("lastBaoSafeCodeTime", 0);
	}

	/**
	 * 清除保存上次输入宝安全码的时间的信息
	 */
	public void clearLastBaoSafeCodeTime() {
		// Removing the key makes getLastBaoSafeCodeTime fall back to 0 again.
		editor.remove("lastBaoSafeCodeTime");
		commitChanges();
	}

	public void setLastSafeBaoCodeRestTime(int isHolidayState) {
		// The int argument is stored as given under this key; getLastSafeBaoCodeRestTime returns 0
		// when the key is absent or after clearLastSafeBaoCodeRestTime.
		editor.putInt("lastSafeBaoCodeRestTime", isHolidayState);
		commitChanges();
	}

	public int getLastSafeBaoCodeRestTime() {
		return prefs.getInt("lastSafeBaoCodeRestTime", 0);
	}

	public void clearLastSafeBaoCodeRestTime() {
		editor.remove("lastSafeBaoCodeRestTime");
		commitChanges();
	}

	public String getReadNid() {
		return prefs.getString("read_nid", "");
	}

	public void markNewsCircle(String circleId){
		//20分钟
		long mills = System.currentTimeMillis()+1000*60*20;
		// The circle id is appended with no separator, e.g. circle "7" is stored under
		// "news_circle7".
		editor.putLong("news_circle"+circleId,mills);
		commitChanges();
	}
	
	public boolean isNewsCircleExpired(String circleId){
		long limitMills = prefs.getLong("news_circle"+circleId,0);
		// An unmarked circle reads 0, so it counts as expired at once; a marked one stays
		// unexpired for 20 minutes after markNewsCircle.
		return System.currentTimeMillis()>limitMills;
	}

	/**
	 * 标记自选新增标签
	 * @param items
     */
	public void setCustomLabelNew(String items){
		editor.putString("custom_label_new",items);
		commitChanges();
	}

	/**
	 * 获取自选新增标签
	 */
	public String getCustomLabelNew(){
		// Unlike most string getters here, the default is null, so callers must handle null when
		// nothing was stored.
		return prefs.getString("custom_label_new",null);
	}
	
	/**
	 * 设置期货风险警示
	 * @param tips
	 */
	public void setZdFuturesRiskTips(String tips){
		editor.putString("zd_futures_risk_tips",tips);
		commitChanges();
	}
	
	/**
	 * 得到期货风险警示
	 */
	public String getZdFuturesRiskTips(){
		// When nothing is stored, the fixed Chinese notice text in this call is returned.
		String tips = prefs.getString("zd_futures_risk_tips","客户权益、可交易资金、开仓盈亏和浮动盈亏等数据因接口数据延迟，可能与实际数据有偏差，仅供用户参考使用，不构成用户进行投资操作的直接依据，据此操作，风险自担。");
		return tips;
	}
	
	/**
	 * 期货风险提醒开关是否打开
	 * @param openStatus
	 */
	public void setZdFuturesIsOpenRiskReminder(boolean openStatus){
		editor.putBoolean("zd_futures_is_open_risk_reminder",openStatus);
		editor.commit();
	}

	public void setMaxQSize(int size){
		editor.putInt("max_q_size",size);
		commitChanges();
	}

	public void setTip(String tip){
		editor.putString("t_i_p",tip);
		commitChanges();
	}

	public void setAltTip(String altTip){
		editor.putString("a_t_i_p",altTip);
		commitChanges();
	}

	public String getAltTip(){
		return prefs.getString("a_t_i_p","");
	}

	public void setUpdateData(UpdateModule updateData){
		// A null module is stored as an empty string, which makes getUpdateData return a fresh
		// UpdateModule.
		if(updateData == null){
			editor.putString("update_data","");
		}else{
			String content = GsonHolder.getGson().toJson(updateData);
			editor.putString("update_data",content);
		}
		commitChanges();
	}

	public UpdateModule getUpdateData(){
		String content = prefs.getString("update_data","");
		// Only non-empty content is parsed with Gson; a missing or empty value yields a new
		// default UpdateModule rather than null.
		if(!TextUtils.isEmpty(content) ){
			return GsonHolder.getGson().fromJson(content,UpdateModule.class);
		}

		return new UpdateModule();
	}

	public void setUpdateNotify(boolean notify){
		editor.putBoolean("update_nofity",notify);
		editor.commit();
	}

	public boolean isUpdateNotify(){
		return prefs.getBoolean("update_nofity",false);
	}

	public void setRemindQuoteId(String quoteId){
		editor.putString("remind_quote_id",quoteId);
		editor.commit();
	}

	public String getRemindQuoteId(){
		// Defaults to "4" and to a fixed name in getRemindQuoteName until the setters store a
		// quote.
		return prefs.getString("remind_quote_id","4");
	}

	public void setRemindQuoteName(String quoteName){
		editor.putString("remind_quote_name",quoteName);
		editor.commit();
	}

	public String getRemindQuoteName(){
		return prefs.getString("remind_quote_name","纸白银");
	}

	public void setTradeAndSysCount(int tradeAndSysCount){
		editor.putInt("trade_and_sys_count",tradeAndSysCount);
		commitChanges();
	}

	public void setTradeAndSysCountByTcp(int tradeAndSysCount){
		editor.putInt("trade_and_sys_count_by_tcp",tradeAndSysCount);
		commitChanges();
	}

	/**
	 * 存储新粉丝总数
	 * @param newCount
	 */
	public void setNewFansCount(int newCount){
		editor.putInt("new_fans_count",newCount);
		commitChanges();
	}

	public String getHotSearch() {
		return prefs.getString("hot_search", "");
	}

	public void setBAtad(String url) {
		editor.putString("b_atad", url);
		commitChanges();
	}

	public String getBAtad() {
		return prefs.getString("b_atad", "");
	}

	public boolean isAutoLogin() {
		return prefs.getBoolean("autoLogin", true);
	}

	public void setExchangeNoticeId(long exchangeNoticeId){
		editor.putLong("exchange_notice_id",exchangeNoticeId);
		commitChanges();
	}

	public long getExchangeNoticeId(){
		return prefs.getLong("exchange_notice_id",0);
	}

	public void setExchangeNoticeCount(int exchangeNoticeCount){
		editor.putInt("exchange_notice_count",exchangeNoticeCount);
		commitChanges();
	}

	public int getExchangeNoticeCount(){
		return prefs.getInt("exchange_notice_count",0);
	}

	public void setQuoteSearchTypeIds(String quoteSearchTypeIds){
		editor.putString("quote_search_type_ids",quoteSearchTypeIds);
		commitChanges();
	}

	public String getQuoteSearchTypeIds(){
		// The default is a comma-separated id list held as one string; callers split it
		// themselves.
		return prefs.getString("quote_search_type_ids","1001,1002,1003,1004,1054,7");
	}

	public void setLastLoginBaoSafeCodeTime(long timestamp) {
		editor.putLong("lastLoginBaoSafeCodeTime", timestamp);
		commitChanges();
	}


	public long getLastLoginBaoSafeCodeTime() {
		return prefs.getLong("lastLoginBaoSafeCodeTime", 0);
	}


	public void clearLastLoginBaoSafeCodeTime() {
		editor.remove("lastLoginBaoSafeCodeTime");
		commitChanges();
	}


	public void setLastLoginSafeBaoCodeRestTime(int isHolidayState) {
		editor.putInt("lastLoginSafeBaoCodeRestTime", isHolidayState);
		commitChanges();
	}


	public int getLastLoginSafeBaoCodeRestTime() {
		return prefs.getInt("lastLoginSafeBaoCodeRestTime", 0);
	}

	public void clearLastLoginSafeBaoCodeRestTime() {
		editor.remove("lastLoginSafeBaoCodeRestTime");
		commitChanges();
	}

	public void setShowMainContractGuide(boolean showMainContractGuide){
		editor.putBoolean("show_main_contract_guide",showMainContractGuide);
		editor.commit();
	}

	public boolean isShowMainContractGuide(){
		return prefs.getBoolean("show_main_contract_guide",true);
	}

	public void setShowQuotaSettingGuide(boolean showQuotaSettingGuide){
		editor.putBoolean("show_quota_setting_guide",showQuotaSettingGuide);
		editor.commit();
	}

	public boolean isShowQuotaSettingGuide(){
		return prefs.getBoolean("show_quota_setting_guide",true);
	}

	public void setPrivacyTipsPageUrl(String url){
		editor.putString("privacy_tips_page_url",url);
		commitChanges();
	}
	public String getPrivacyTipsPageUrl(){
		return prefs.getString("privacy_tips_page_url","");
	}

	public void setShouldJumpToPrivacyTipsPage(boolean shouldJump){
		editor.putBoolean("should_jump_to_privacy_tips_page",shouldJump);
		commitChanges();
	}

	/**
	 * 权限是否被拒绝
	 * @param denied
     */
	public void setDeniedPermission(boolean denied){
		editor.putBoolean("deniedPermission",denied);
		editor.commit();
	}

	/**
	 * 保存外网IP
	 */
	public void setOutNetIp(String ip) {
		editor.putString("out_net_ip", ip);

		commitChanges();
	}

	public String getOutNetIp() {
		return prefs.getString("out_net_ip", "");
	}


	public void setJpushRegist(String key) {
		editor.putString("jpush_regist", key);
		commitChanges();
	}

	public void setFirstOperatePosition(boolean isFirstOperatePosition) {
		editor.putBoolean("is_first_operate_position", isFirstOperatePosition);
		commitChanges();
	}

	public boolean isFirstOperatePosition() {
		return prefs.getBoolean("is_first_operate_position", true);
	}

	/**
	 * Writes an arbitrary caller-chosen key into the same store as every named setting, so a key
	 * that matches one used above overwrites that setting.
	 */
	public void setValue(String key,String value){
		editor.putString(key,value);
		commitChanges();
	}

	public String getValue(String key){
		// Returns "" both for a missing key and for a stored empty string.
		return prefs.getString(key,"");
	}

	public void setCtpConfigUrl(String url){
		editor.putString("CTP_CONFIG_URL",url);
		commitChanges();
	}

	public void setXjyFuturesUrl(String url){
		editor.putString("XJY_FUTURES_URL",url);
		commitChanges();
	}

	public void setTradeSocketUrl(String url){
		editor.putString("TRADE_SOCKET_URL",url);
		commitChanges();
	}

	/* 开发者设置的地址, 未设置时为空串 */
	public String getMasterUrl() {
		return prefs.getString("MASTER_URL", "");
	}

	public String getAdvertisingUrl() {
		return prefs.getString("ADVERTISING_URL", "");
	}

	public String getMsgUser() {
		return prefs.getString("MSG_USER", "");
	}

	public String getClusteringSearchUrl() {
		return prefs.getString("CLUSTERING_SEARCH_URL", "");
	}

	public String getQuotesUrl() {
		return prefs.getString("QUOTES_URL", "");
	}

	public boolean isTransferUrl() {
		return prefs.getBoolean("TRANSFER_URL", false);
	}

	public String getUserWebUrl() {
		return prefs.getString("USER_WEB_URL", "");
	}

	public String getFuturesUrl() {
		return prefs.getString("FUTURES_URL", "");
	}

	public String getFuturesMasterUrl() {
		return prefs.getString("FUTURES_MASTER_URL", "");
	}

	public String getKlineUrl() {
		return prefs.getString("KLINE_URL", "");
	}

	public String getCtpConfigUrl() {
		return prefs.getString("CTP_CONFIG_URL", "");
	}

	public String getXjyFuturesUrl() {
		return prefs.getString("XJY_FUTURES_URL", "");
	}

	public String getTradeSocketUrl() {
		return prefs.getString("TRADE_SOCKET_URL", "");
	}

	/**
	 * The next four getters are aliases that delegate to existing getters, so they read the same
	 * keys and defaults.
	 */
	public String getChannel() {
		return getAppChannel();
	}

	public String getPublicIp() {
		return getOutNetIp();
	}

	public boolean isAmdIntelCpu() {
		return isX86Cpu();
	}

	public String getReadNewsIds() {
		return getReadNid();
	}

	public void setBannerCache(String json) {
		editor.putString("banner_cache", json);
		commitChanges();
	}

	public String getBannerCache() {
		return prefs.getString("banner_cache", "");
	}

	public void setShowChartHelp(boolean value) {
		// Writes the same key as setTradeChartHelpShown, which commits directly.
		setTradeChartHelpShown(value);
	}

	public boolean isRefreshTimerDisabled() {
		return prefs.getBoolean("refresh_timer_disabled", false);
	}

	public void setSkipTimerOnce(boolean value) {
		editor.putBoolean("skip_timer_once", value);
		commitChanges();
	}

	public boolean isSkipTimerOnce() {
		return prefs.getBoolean("skip_timer_once", false);
	}

	public boolean isChartRightSpaceEnabled() {
		// No setter in this class writes this key, so within this class it reads false unless set
		// elsewhere.
		return prefs.getBoolean("chart_right_space", false);
	}

	/* 指标参数, 与设置页写入的是同一份数据 */
	public boolean isGoldenSectionEnabled(String key) {
		return isGoldenSectionShown(key);
	}

	public float getGoldenHigh(String key) {
		return getGoldenSectionHigh(key);
	}

	public float getGoldenLow(String key) {
		return getGoldenSectionLow(key);
	}

	/**
	 * Uses the same per-quote ratio set and five-value default as getSelectRates.
	 */
	public HashSet<Float> getGoldenRatios(String quoteId) {
		return getSelectRates(quoteId);
	}

	/**
	 * Returns the same list as getNotIgnoreZeroQuotes, including its two-id fallback.
	 */
	public List<Integer> getSpecialQids() {
		return getNotIgnoreZeroQuotes();
	}

	/**
	 * MA periods 1–3 map to the SMA counts (defaults 5, 10, 20), and periods 4–6 below map to the
	 * EMA counts (defaults 5, 10, 20).
	 */
	public int getMaPeriod1() {
		return getSmaPeriodsCount1();
	}

	public int getMaPeriod2() {
		return getSmaPeriodsCount2();
	}

	public int getMaPeriod3() {
		return getSmaPeriodsCount3();
	}

	public int getMaPeriod4() {
		return getEmaPeriodsCount1();
	}

	public int getMaPeriod5() {
		return getEmaPeriodsCount2();
	}

	public int getMaPeriod6() {
		return getEmaPeriodsCount3();
	}

	public int getBollPeriod() {
		return getBollPeriodsCount();
	}

	public int getBollWidth() {
		// Has its own key with a default of 2; there is no matching period-count pair as with the
		// other BOLL setting.
		return prefs.getInt("boll_width", 2);
	}

	public int getMacdShort() {
		return getMacdShortPeriod();
	}

	public int getMacdLong() {
		return getMacdLongPeriod();
	}

	public int getMacdMid() {
		return getMacdSignalPeriod();
	}

	public int getKdjN() {
		return getKdjPeriodsCount();
	}

	public int getKdjM1() {
		return getKdjPeriodsCount2();
	}

	public int getKdjM2() {
		return getKdjPeriodsCount3();
	}

	public int getRsiPeriod1() {
		return getRsiPeriodsCount1();
	}

	public int getRsiPeriod2() {
		return getRsiPeriodsCount2();
	}

	public int getRsiPeriod3() {
		// Reads the third RSI count directly with a default of 21; the first two default to 7 and
		// 14.
		return prefs.getInt("rsi_periods_count_3", 21);
	}

	public int getWrPeriod() {
		return getWrPeriodsCount();
	}

	public int getVrPeriod() {
		return getVrPeriodsCount();
	}

	public int getCciPeriod() {
		return getCciPeriodsCount();
	}

	public int getBiasPeriod1() {
		return getBiasPeriodsCount1();
	}

	public int getBiasPeriod2() {
		return getBiasPeriodsCount2();
	}

	public int getBiasPeriod3() {
		return getBiasPeriodsCount3();
	}

}
