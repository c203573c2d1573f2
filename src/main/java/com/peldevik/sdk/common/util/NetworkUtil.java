/*
 * Builds HTTP clients and answers connectivity questions from the active network, fetched afresh
 * by every query. When that lookup fails, the queries report no network: false or null.
 */
package com.peldevik.sdk.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 网络工具: HttpClient 与网络状态
 */
public class NetworkUtil {

	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	/** 每次请求新建一个带超时的 HttpClient */
	public static HttpClient createHttpClient(Context context) {
		// Each call returns a new client, so connections are not shared between requests; it waits
		// up to 15 s to connect and 30 s between reads.
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, READ_TIMEOUT);
		return new DefaultHttpClient(params);
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/** 网络类型名, 移动网络时为 APN; 无网络时返回 null */
	public static String getNetworkName(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info == null) {
			return null;
		}
		// On a mobile network the extra info, when present, is returned in place of the type name;
		// Wi-Fi, or a mobile network without extra info, gives the type name.
		if (info.getType() == ConnectivityManager.TYPE_MOBILE && info.getExtraInfo() != null) {
			return info.getExtraInfo();
		}
		return info.getTypeName();
	}

	public static boolean isWifi(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		try {
			// Any exception here, such as a SecurityException for a missing network-state
			// permission, is treated the same as having no network.
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			return cm.getActiveNetworkInfo();
		} catch (Exception e) {
			return null;
		}
	}
}
