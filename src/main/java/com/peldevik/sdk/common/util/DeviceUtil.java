/*
 * Collects static device and storage helpers that share no state except the click timestamp.
 * Settings all live in one private preferences file. saveString and getString are the general
 * pair, and the update-URL, contact-info and auto-login methods are fixed-key wrappers over the
 * same file, each write committed synchronously. Reads of telephony and package data swallow their
 * exceptions and fall back to null or an empty string, so callers must handle those values rather
 * than catch errors.
 */
package com.peldevik.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.peldevik.sdk.common.entity.ContactInfo;

import java.security.MessageDigest;

/**
 * 设备与本地偏好工具: 权限、IMSI、项目号、摘要、以及存放在 "csdksession" 中的本地设置
 */
public class DeviceUtil {

	private static final String PREFS_NAME = "csdksession";
	private static final String KEY_UPDATE_URL = "updateurl";
	private static final String KEY_CONTACT_INFO = "contactinfo";
	private static final String KEY_AUTO_LOGIN = "autologin";

	// 两次点击的最小间隔(毫秒)
	private static final long CLICK_INTERVAL = 2000L;
	private static long lastClickTime = 0;

	public static boolean hasPermission(Context context, String permission) {
		// Checks the calling process or this app, returning true only for PERMISSION_GRANTED.
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static String getImsi(Context context) {
		try {
			TelephonyManager telephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Any exception, such as a SecurityException when the phone-state permission is
			// missing, makes this return null.
			return telephonyMgr.getSubscriberId();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 项目号取自 manifest 的 meta-data "PROJECT_ID"，没有时返回 ""
	 */
	public static String getProjectId(Context context) {
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// The value is read with get and toString, so a numeric meta-data value such as 1024
			// comes back as the text 1024.
			if (appInfo.metaData != null && appInfo.metaData.get("PROJECT_ID") != null) {
				return appInfo.metaData.get("PROJECT_ID").toString();
			}
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
		return "";
	}

	/** MD5, 小写十六进制 */
	public static String hash(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("utf-8"));
			StringBuilder builder = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps negative bytes positive, so byte -1 prints as ff; the 16
				// digest bytes give 32 characters.
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (Exception e) {
			// Any exception gives an empty string, and a null text also ends here through the
			// NullPointerException it raises.
			return "";
		}
	}

	public static void saveString(Context context, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		// commit writes synchronously on the calling thread before returning.
		editor.commit();
	}

	/** 没有存储值时返回 "" */
	public static String getString(Context context, String key) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void saveUpdateUrl(Context context, String url) {
		saveString(context, KEY_UPDATE_URL, url);
	}

	public static ContactInfo getContactInfo(Context context) {
		// With nothing stored, ContactInfo.parse receives an empty string.
		return ContactInfo.parse(getString(context, KEY_CONTACT_INFO));
	}

	public static void saveContactInfo(Context context, ContactInfo info) {
		// Stored as info.toString(), so that output must be what ContactInfo.parse reads back.
		saveString(context, KEY_CONTACT_INFO, info.toString());
	}

	/** 默认开启自动登录 */
	public static boolean isAutoLogin(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_AUTO_LOGIN, true);
	}

	public static void setAutoLogin(Context context, boolean autoLogin) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putBoolean(KEY_AUTO_LOGIN, autoLogin);
		editor.commit();
	}

	/**
	 * 防止重复点击: 距上次被接受的点击超过 2000 毫秒才返回 true
	 */
	public static synchronized boolean isClickAllowed() {
		long currentTime = System.currentTimeMillis();
		// A refused click leaves lastClickTime as it was. With the last accepted click at 10000, a
		// click at 11500 is refused and one at 12001 is accepted. The first call passes, because
		// lastClickTime starts at 0.
		if (currentTime - lastClickTime > CLICK_INTERVAL) {
			lastClickTime = currentTime;
			return true;
		}
		return false;
	}
}
