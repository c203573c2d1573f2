/*
 * Gathers device, SIM, network and app details once, in the constructor, and toJson writes them
 * under "DevBase" with one-letter field keys. Every string field is normalised so that a missing
 * value becomes "", except the network name, which becomes "unknown". The phone identifiers are
 * read only with the READ_PHONE_STATE permission and are left empty without it. parseJson reads
 * nothing, so the data only travels outward.
 */
package com.peldevik.sdk.common.entity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.peldevik.sdk.common.util.DeviceUtil;
import com.peldevik.sdk.common.util.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备基本信息数据包装类
 */
public class DeviceInfo implements JsonEntity {

	private final String tagName = "DevBase";

	private final String imsiKey = "a";
	private final String imeiKey = "b";
	private final String gameVerNameKey = "c";
	private final String gameVerCodeKey = "d";
	private final String networkKey = "e";
	private final String projectIdKey = "f";
	private final String packageNameKey = "g";
	private final String sdkVersionKey = "h";
	private final String deviceParamsKey = "i";
	private final String currentImsiKey = "j";
	private final String iccIdKey = "k";
	private final String macKey = "l";
	private final String phoneModelKey = "n";
	private final String osKey = "o";

	private final String devEnvKey = "p";

	private final String gameNameKey = "q";

	private final String hasPhoneRadioKey = "s";

	private String imsi;

	private String imei;

	private int gameVerCode;

	private String gameVerName;

	private String networkInfo;

	private String projectId;

	private int sdkVersion;

	private String packageName;

	private String gameName;

	private String deviceParams;

	private String currentImsi;

	private String iccId;

	private String mac;

	private String phoneModel;

	private String osVersion;

	private int devEnv;

	/**
	 * MIN_VALUE is only a starting value; each constructor path sets hasPhoneRadio to 0 or 1.
	 */
	private int hasPhoneRadio = Integer.MIN_VALUE;

	public DeviceInfo(Context context) {
		// 根据权限获取部分信息
		if (DeviceUtil.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
			TelephonyManager telephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			try {
				currentImsi = telephonyMgr.getSubscriberId();
				if (currentImsi == null || currentImsi.equals("")) {
					currentImsi = "";
				}

				imei = telephonyMgr.getDeviceId();
				if (imei == null || imei.equals("")) {
					imei = "";
				}

				// This may return null; the check after the permission block turns null into ""
				// for both branches.
				iccId = telephonyMgr.getSimSerialNumber();
			} catch (SecurityException e) {
				// API 29+ refuses these ids to apps even with the permission: they are sent empty
				currentImsi = currentImsi == null ? "" : currentImsi;
				imei = imei == null ? "" : imei;
			}

			//判断手机是否有电话功能
			if (telephonyMgr.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
				hasPhoneRadio = 0;
			} else {
				hasPhoneRadio = 1;
			}
		} else {
			currentImsi = "";
			imei = "";
			iccId = "";
			// Without the permission the radio cannot be queried, so the device is reported as
			// having one.
			hasPhoneRadio = 1;
		}
		imsi = DeviceUtil.getImsi(context);
		if (imsi == null || imsi.equals("")) {
			imsi = "";
		}
		if (iccId == null || iccId.equals("")) {
			iccId = "";
		}
		packageName = context.getPackageName();
		if (packageName == null || packageName.equals("")) {
			packageName = "";
		}
		// sdkVersion is copied from BaseInfoStore at construction, so later changes there are not
		// seen by this object.
		sdkVersion = BaseInfoStore.sdkVersion;
		
		PackageManager pm = context.getPackageManager();
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
			gameVerName  = pi.versionName;
			gameVerCode = pi.versionCode;
			gameName = pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(), 0)).toString();
		} catch (PackageManager.NameNotFoundException e) {
			gameVerName = "";
			gameVerCode = 0;
			gameName = "";
		}

		if (gameVerName == null || "".equals(gameVerName)) {
			gameVerName = "";
		}
		networkInfo = NetworkUtil.getNetworkName(context);
		if (networkInfo == null) {
			networkInfo = "unknown";
		} else if (NetworkUtil.isWifi(context)) {
			networkInfo = "wifi_" + networkInfo;
		}
		projectId = DeviceUtil.getProjectId(context).trim();
		phoneModel = android.os.Build.MODEL;
		if (phoneModel == null || "".equals(phoneModel)) {
			phoneModel = "";
		}
		// The OS field is the release string with an "Android_" prefix, for example "Android_10".
		osVersion = "Android_" + android.os.Build.VERSION.RELEASE;
		mac = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
		if (mac == null || "".equals(mac)) {
			mac = "";
		}
		// imei is never null at this point, so this test comes down to a non-empty mac. In that
		// case deviceParams is DeviceUtil.hash of mac followed by imei; otherwise it is "".
		if (mac != null && !"".equals(mac) && (imei != null || !"".equals(imei))) {
			deviceParams = DeviceUtil.hash(mac + imei);
		} else {
			deviceParams = "";
		}
		devEnv = SdkEnv.getDevEnv();
	}

	@Override
	public void parseJson(JSONObject json) {
	}

	@Override
	public JSONObject toJson() {
		// Any JSONException makes toJson return null instead of a partial object, so callers must
		// handle null.
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put(imsiKey, imsi);
			json.put(imeiKey, imei);
			json.put(gameVerNameKey, gameVerName);
			json.put(gameVerCodeKey, gameVerCode);
			json.put(networkKey, networkInfo);
			json.put(projectIdKey, projectId);
			json.put(packageNameKey, packageName);
			json.put(sdkVersionKey, sdkVersion);
			json.put(deviceParamsKey, deviceParams);
			json.put(currentImsiKey, currentImsi);
			json.put(iccIdKey, iccId);
			json.put(macKey, mac);
			json.put(phoneModelKey, phoneModel);
			json.put(osKey, osVersion);
			json.put(devEnvKey, devEnv);
			json.put(gameNameKey, gameName);
			json.put(hasPhoneRadioKey, hasPhoneRadio);
		} catch (JSONException e) {
			e.printStackTrace();
			json = null;
		}
		return json;
	}

	@Override
	public String getJsonKey() {
		return tagName;
	}

	@Override
	public String toString() {
		return "DevBase [imsi=" + imsi + ", imei=" + imei + ", gameVerName=" + gameVerName + ", gameVerCode="
				+ gameVerCode + ", networkInfo=" + networkInfo + ", projectId=" + projectId + ", packageName="
				+ packageName + ",gameName" + gameName + ", sdkVersion=" + sdkVersion + ", deviceParams=" + deviceParams
				+ ", currentImsi=" + currentImsi + ", iccId=" + iccId + ", mac=" + mac + ", phoneMod=" + phoneModel
				+ ", os=" + osVersion + ",devEnv=" + devEnv + ",hasPhoneRadio=" + hasPhoneRadio + "]";
	}

}
