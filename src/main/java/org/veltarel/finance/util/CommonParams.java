/*
 * Gathers device, SIM, build and channel identifiers once into a process-wide singleton and hands
 * out a per-request parameter map built from them. The first getInstance call runs the
 * constructor, which reads the identifiers through initDeviceFields and then fills two ordered
 * maps from those fields, so the fields must be set before either fill method runs. getParams
 * copies one of those maps and adds values that can change between calls: the user id, location,
 * city, IP address and a JSON expand block. The shared map itself stays as it was built.
 */
package org.veltarel.finance.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.app.ActivityCompat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.ellalix.location.LocationCache;
import org.ellalix.log.Logger;
import org.ellalix.msa.MsaIdProvider;
import org.ellalix.utils.JsonUtils;
import org.ellalix.utils.ToastUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.bean.XJYCollectInfo;
import org.veltarel.finance.common.config.AppSettingsCache;
import org.veltarel.finance.common.config.UserDataCache;
import org.veltarel.finance.tcp.TcpRequestManager;
import com.veltarel.device.common.CommonConfig;
import com.veltarel.device.sysinfo.SystemInfo;

/**
 * Common Params
 */
public class CommonParams {
	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully constructed object
	 * to other threads.
	 */
	private static volatile CommonParams instance;
	/**
	 * Filled once by fillCommonParams, with snake_case keys such as imei_one and
	 * device_serial_num.
	 */
	private LinkedHashMap<String, String> commonHeaders;
	/**
	 * Filled once by fillHeaderParams, with camelCase keys; getParams clones it on every call, so
	 * per-request values never land in this shared map.
	 */
	private LinkedHashMap<String, String> commonParams;
	private Context appContext;

	/**
	 * Set in initDeviceFields; rom, device and channel hold URL-encoded text, the others keep the
	 * raw values returned by their sources.
	 */
	private String
			imsi,
			iccid,
			rom,
			device,
			channel,
			imei,
			deviceInfo,
			encodedDeviceInfo,
			userAgent,
			imeiOne,
			imeiTwo,
			meid,
			deviceMac,
			appVersion;

	/**
	 * Built on the first buildDeviceInfo call and reused afterwards.
	 */
	private JSONObject deviceInfoJson;

	/**
	 * The identifier fields must be filled first, since both fill methods copy them into the maps
	 * by value.
	 */
	private CommonParams(Context context) {
		initDeviceFields(context);
		if (commonHeaders == null) {
			commonHeaders = new LinkedHashMap<>();
			fillCommonParams(commonHeaders);
		}
		if (commonParams == null) {
			commonParams = new LinkedHashMap<>();
			fillHeaderParams(commonParams);
		}
	}

	private CommonParams() {
	}

	/**
	 * Only the context from the first call is used; later calls return the existing instance
	 * whatever context they pass.
	 */
	public static CommonParams getInstance(Context context) {
		if (instance == null) {
			synchronized (CommonParams.class) {
				if (instance == null) {
					instance = new CommonParams(context);
				}
			}
		}
		return instance;
	}

	private void initDeviceFields(Context context) {
		// Keeps the application context rather than the caller's, because the singleton lives as
		// long as the process.
		appContext = context.getApplicationContext();
		appVersion = ToastUtils.getVersionName(context);
		imei = MsaIdProvider.getInstance().getDeviceId();
		imeiOne = SystemInfo.getDeviceIdSlot1(context);
		imeiTwo = SystemInfo.getDeviceIdSlot2(context);

		meid = SystemInfo.getDeviceIdPrimary(context);

		deviceMac = SystemInfo.getWifiMacAddress(context);

		imsi = SystemInfo.getSubscriberId(context);

		iccid = SystemInfo.getSimSerialNumber(context);

		String model = android.os.Build.MODEL + "_ANDROID_" + android.os.Build.VERSION.RELEASE;
		String chann = AppSettingsCache.getInstance(context).getChannel();
		// This local shadows the channel field; an empty or missing configured channel falls back
		// to "quoteapp" before being encoded into this.channel.
		String channel = TextUtils.isEmpty(chann) ? "quoteapp" : chann;

		try {
			// UTF-8 is required on every Java platform, so the catch should not run; if it did,
			// the remaining encoded fields would stay null.
			this.rom = URLEncoder.encode(SystemInfo.getDisplayVersion(), "UTF-8");
			this.device = URLEncoder.encode(model, "UTF-8");
			this.channel = URLEncoder.encode(channel, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// deviceInfo has to exist before the constructor fills the maps, which copy it as a plain
		// string.
		this.deviceInfo = buildDeviceInfo(context.getApplicationContext());
		// For example, appVersion "3.1.0", release "11", changeCount 2 and lastState 0 give
		// "finhub/3.1.0(Anroid;11;2*0);UA198".
		this.userAgent = "finhub/" + this.appVersion + "(Anroid;" + android.os.Build.VERSION.RELEASE + ";" + CommonConfig.changeCount + "*" + CommonConfig.lastState + ");UA198";
	}

	private void fillCommonParams(Map<String, String> params) {
		params.put("app_version", appVersion);
		params.put("User-Agent", userAgent);
		params.put("imei", imei);
		params.put("imei_one", imeiOne);
		params.put("imei_two", imeiTwo);

		params.put("meid", meid);

		params.put("device_mac", deviceMac);

		params.put("imsi", imsi);

		params.put("iccid", iccid);


		params.put("rom", rom);
		params.put("device", this.device);
		params.put("channel", channel);
		params.put("deviceInfo", deviceInfo);
		// From Android O the serial comes from getSerial, which needs READ_PHONE_STATE; without
		// that permission the key is left out, while below O the Build.SERIAL field is read
		// directly.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			if (ActivityCompat.checkSelfPermission(appContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
				try {
					params.put("device_serial_num", android.os.Build.getSerial());
				} catch (SecurityException e) {
					e.printStackTrace();
				}
			}
		} else {
			params.put("device_serial_num", android.os.Build.SERIAL);
		}
		params.put("app_name", "futures_quoteapp");
		params.put("platform", "Android");
		params.put("epid", "EPID_PLACEHOLDER");
		params.put("device_name", Build.DEVICE);
		params.put("device_type", Build.MODEL);
	}

	private void fillHeaderParams(Map<String, String> params) {
		params.put("appVersion", appVersion);
		params.put("userAgent", userAgent);
		params.put("imei", imei);

		params.put("deviceMac", deviceMac);


		params.put("rom", rom);
		params.put("device", device);
		params.put("channel", channel);
		params.put("deviceInfo", deviceInfo);
		// No permission check is made here, so any exception from getSerial is swallowed and
		// deviceSerialNum is simply absent.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			// 没有权限时getSerial会抛异常
			try {
				params.put("deviceSerialNum", android.os.Build.getSerial());
			} catch (Exception e) {
			}
		} else {
			params.put("deviceSerialNum", android.os.Build.SERIAL);
		}
		params.put("appName", "futures_quoteapp");
		params.put("platform", "Android");
		params.put("epid", "EPID_PLACEHOLDER");
		params.put("deviceName", Build.DEVICE);
		params.put("deviceType", Build.MODEL);
	}

	/**
	 * Caches both the JSON object and its encoded form, so later calls skip the rebuilding; a
	 * JSONException returns an empty string instead.
	 */
	private String buildDeviceInfo(Context context) {
		try {
			if (deviceInfoJson == null) {
				deviceInfoJson = new JSONObject();
				deviceInfoJson.put("FINGERPRINT", Build.FINGERPRINT);
				deviceInfoJson.put("BRAND", Build.BRAND);
				deviceInfoJson.put("MANUFACTURER", Build.MANUFACTURER);
				deviceInfoJson.put("MODEL", Build.MODEL);
				deviceInfoJson.put("HARDWARE", Build.HARDWARE);
				deviceInfoJson.put("PRODUCT", Build.PRODUCT);
				deviceInfoJson.put("DEVICE", Build.DEVICE);

				// The coding differs between keys: a light sensor gives "2" and none gives "1",
				// while the CPU and x86 keys give "1" when true and "2" when false.
				deviceInfoJson.put("HAS_LIGHT_SENSOR", AppSettingsCache.getInstance(context).hasLightSensor() ? "2" : "1");
				deviceInfoJson.put("IS_AMD_INTEL", AppSettingsCache.getInstance(context).isAmdIntelCpu() ? "1" : "2");
				deviceInfoJson.put("IS_X86_SYSTEM", AppSettingsCache.getInstance(context).isX86System() ? "1" : "2");
				deviceInfoJson.put("ANDROID_ID", AppSettingsCache.getInstance(context).getAndroidId(context));
			}

			// These debug lines run on every call, even when the cached JSON is reused.
			Logger.debug("Emulator:", "hasLightSensor:" + AppSettingsCache.getInstance(context).hasLightSensor());
			Logger.debug("Emulator:", "is amd or intel cpu:" + AppSettingsCache.getInstance(context).isAmdIntelCpu());
			Logger.debug("Emulator:", "is X86 system:" + AppSettingsCache.getInstance(context).isX86System());
			Logger.debug("Emulator:", "android id:" + AppSettingsCache.getInstance(context).getAndroidId(context));

		} catch (JSONException e) {
			Logger.error("Get device info failed：" + e.getMessage());
			return "";
		}

		if (TextUtils.isEmpty(encodedDeviceInfo)) {
			// The one-argument URLEncoder.encode uses the platform default charset, unlike the
			// UTF-8 calls in initDeviceFields.
			encodedDeviceInfo = URLEncoder.encode(deviceInfoJson.toString());
		}
		return encodedDeviceInfo;
	}

	/**
	 * URL-encoded device info JSON, built once in the constructor.
	 */
	public String getDeviceInfo() {
		return deviceInfo;
	}

	/**
	 * Cloning keeps uid, location and the other per-call entries out of commonParams, so each
	 * request sees fresh values on top of the fixed device fields.
	 */
	public Map<String, String> getParams() {
		@SuppressWarnings("unchecked") LinkedHashMap<String, String> tempMap =
				(LinkedHashMap<String, String>) commonParams.clone();

		tempMap.put("uid", UserDataCache.getInstance(appContext).getUser().uid);
		tempMap.put("location", LocationCache.currentLocation);
		try {
			tempMap.put("city", URLEncoder.encode(LocationCache.getCity(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		tempMap.put("ipAddress", SystemInfo.getActiveIpAddress(appContext));
		XJYCollectInfo info = new XJYCollectInfo();
		// When the TCP manager returns no key, info keeps its default field values and expand
		// still carries their JSON.
		byte[] systemInfoBytes = TcpRequestManager.getInstance().getKey();
		if (systemInfoBytes != null) {
			info.clientSystemInfo = Base64.encodeToString(systemInfoBytes, 2);
			info.clientSystemInfoLength = systemInfoBytes.length;
			info.publicIp = AppSettingsCache.getInstance(appContext).getPublicIp();
		}
		tempMap.put("expand", JsonUtils.getInstance().toJson(info));
		// Logs the whole map, device identifiers included, at verbose level.
		Logger.verbose("TestTCPHeader", "------" + tempMap.toString());
		return tempMap;
	}
}
