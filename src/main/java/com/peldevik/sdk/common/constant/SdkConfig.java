/*
 * Keeps global SDK settings as mutable static fields that any part of the SDK can read or change.
 * The four server addresses get the SDK version appended only once, when the class is first
 * loaded. A later change to BaseInfoStore.sdkVersion therefore does not reach them.
 */
package com.peldevik.sdk.common.constant;

import com.peldevik.sdk.common.entity.BaseInfoStore;

/**
 * sdk配置文件
 * 
 */

public class SdkConfig {

	// 当前是否使用备用服务器
	public static boolean useBackupServer = false;

	// 主域名
	public static String PRIMARY_LOGIN_URL = "http://lo.api.example/a?v="
			+ BaseInfoStore.sdkVersion;

	// 主域名
	public static String PRIMARY_URL = "http://c.api.example/a?v="
			+ BaseInfoStore.sdkVersion;
	// 备用域名
	public static String BACKUP_LOGIN_URL = "http://lob.api.example/a?v="
			+ BaseInfoStore.sdkVersion;

	// 备用域名
	public static String BACKUP_URL = "http://cb.api.example/a?v="
			+ BaseInfoStore.sdkVersion;

	// 附加参数
	public static String extraQuery = "";

	/**
	 * The QQ and Sina login settings start empty and disabled until they are set at runtime.
	 */
	public static String qqLoginConfig = "";
	public static String sinaLoginConfig = "";
	public static boolean qqLoginEnabled = false;
	public static boolean sinaLoginEnabled = false;

	// 短信上报间隔(秒)与超时(秒)，由登录响应的 r/t 设置
	public static int reportInterval = 30;
	public static int reportTimeout = 180;

	/**
	 * Process-wide flags shared by every screen; nothing in this class resets them.
	 */
	public static boolean loggedIn = false;
	public static boolean dragonEnabled = true;
	public static boolean floatViewEnabled = true;
}
