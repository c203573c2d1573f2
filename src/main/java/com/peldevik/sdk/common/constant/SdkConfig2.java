package com.peldevik.sdk.common.constant;

import com.peldevik.sdk.common.entity.BaseInfoStore;

/**
 * sdk配置文件
 * 
 */

public class SdkConfig2 {

	// 当前是否使用备用服务器
	public static boolean useBackupServer = false;

	// 主域名
	public static final String PRIMARY_LOGIN_URL = "http://lo.api.example/a?v="
			+ BaseInfoStore.sdkVersion;

	// 主域名
	public static final String PRIMARY_URL = "http://c.api.example/a?v="
			+ BaseInfoStore.sdkVersion;
	// 备用域名
	public static final String BACKUP_LOGIN_URL = "http://lob.api.example/a?v="
			+ BaseInfoStore.sdkVersion;

	// 备用域名
	public static final String BACKUP_URL = "http://cb.api.example/a?v="
			+ BaseInfoStore.sdkVersion;

	// 附加参数
	public static String extraQuery = "";
}
