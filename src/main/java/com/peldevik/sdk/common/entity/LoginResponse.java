/*
 * Turns the "GameLoginResp" part of a login reply into session, contact and notice fields, then
 * spreads the result across the SDK. It updates static feature flags, SdkEnv.updateState, several
 * SdkConfig settings, the payment and social-login configs, and SharedPreferences files reached
 * through LoginApi.context. The static fields are shared by every instance, so a later parse
 * overwrites extraInfo and can add feature flags but cannot clear them. LoginApi.context must be
 * set before parseJson runs, because the preferences are opened on it. toJson returns null, so the
 * class is only read from JSON.
 */
package com.peldevik.sdk.common.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.peldevik.sdk.common.constant.SdkConfig;
import com.peldevik.sdk.common.util.DeviceUtil;
import com.peldevik.sdk.common.util.JsonParser;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.common.util.StringUtil;
import com.peldevik.sdk.login.request2.LoginApi;
import com.peldevik.sdk.login.response.QqLoginConfigResponse;
import com.peldevik.sdk.login.response.SinaLoginConfigResponse;
import com.peldevik.sdk.pay.mm.MmConfig;
import com.peldevik.sdk.pay.order.UnicomWooConfig;

import org.json.JSONObject;

/** SDK登录响应数据包装类 */
public class LoginResponse implements JsonEntity {

	private final String responseTag = "GameLoginResp";

	private final String sessionTokenKey = "a";
	private final String sessionSecretKey = "b";
	private final String cpUserIdKey = "c";
	private final String cpNameKey = "d";
	private final String phoneNumberKey = "e";
	private final String emailKey = "f";
	private final String qqNumberKey = "g";
	private final String statusCodeKey = "h";
	private final String bindNoticeKey = "m";
	private final String noticeTitleKey = "n";
	private final String noticeContentKey = "o";

	private final String qqLoginKey = "i";
	private final String sinaLoginKey = "j";
	private final String reportIntervalKey = "r";
	private final String paymentIdsKey = "s";
	private final String reportTimeoutKey = "t";
	private final String updateUrlKey = "u";
	private final String versionFlagKey = "v";
	private final String featureFlagsKey = "w";
	private final String dataTypesKey = "x";

	private final String extraInfoKey = "aa";
	private final String yayaTypeKey = "ab";
	private final String yayaNameKey = "ac";
	private final String yayaConsumptionKey = "ad";
	private final String analyticsKey = "ai";

	public String sessionToken = "";
	public String sessionSecret = "";
	public String cpUserId = "";
	public String cpName = "";
	public String phoneNumber = "";
	public String email = "";
	public String qqNumber = "";
	/**
	 * Integer.MIN_VALUE marks a status code that was absent from the reply.
	 */
	public int statusCode = Integer.MIN_VALUE;
	public String bindNotice = "";
	public String noticeTitle = "";
	public String noticeContent = "";
	public String telecomPaymentIds = "";
	public String analyticsInfo = "";

	public int versionFlag = 0;
	public String updateUrl = "";

	public static String extraInfo = "";

	public QqLoginConfigResponse qqLoginConfig = new QqLoginConfigResponse();
	public SinaLoginConfigResponse sinaLoginConfig = new SinaLoginConfigResponse();
	public MmConfig mmConfig = new MmConfig();

	public UnicomWooConfig unicomWooConfig = new UnicomWooConfig();

	/**
	 * parseJson only ever sets these to true, so they stay on for the rest of the process unless
	 * other code resets them.
	 */
	public static boolean featureOne = false;
	public static boolean featureTwo = false;
	public static boolean featureFour = false;
	public static boolean featureSixteen = false;

	// 更多游戏入口随 featureTwo 打开; 登录页的第二个联系入口没有服务器开关, 默认隐藏
	public static boolean moreGameEnabled = false;
	public static boolean showContactUs = false;

	/**
	 * Bit mask read from key "w": bit 1 sets featureOne, bit 2 featureTwo, bit 4 featureFour and
	 * bit 16 featureSixteen.
	 */
	private int featureFlags = 0;

	/**
	 * Stays null unless the reply has a non-empty "x" list and featureOne is on.
	 */
	public DataTypeEntry[] dataTypes = null;

	public String yayaType = "";
	public String yayaName = "";
	public String yayaConsumptionType = "";

	public static LoginResponse create() {
		return new LoginResponse();
	}
	
	@Override
	public void parseJson(JSONObject json) {
		if (json == null) {
			return;
		}
		JSONObject sub = json.optJSONObject(getJsonKey());
		if (sub == null) {
			return;
		}
		sessionToken = sub.optString(sessionTokenKey, "");
		sessionSecret = sub.optString(sessionSecretKey, "");
		cpUserId = sub.optString(cpUserIdKey, "");
		cpName = sub.optString(cpNameKey, "");
		bindNotice = sub.optString(bindNoticeKey, "");
		noticeTitle = sub.optString(noticeTitleKey, "");
		noticeContent = sub.optString(noticeContentKey, "");
		phoneNumber = sub.optString(phoneNumberKey, "");
		email = sub.optString(emailKey, "");
		qqNumber = sub.optString(qqNumberKey, "");
		this.statusCode = sub.optInt(statusCodeKey, Integer.MIN_VALUE);

		featureFlags = sub.optInt(featureFlagsKey);
		// Example: flags 3 set featureOne and then featureTwo together with moreGameEnabled. Flags
		// 2 alone set featureTwo only if featureOne is already true from an earlier parse.
		if ((1 == (featureFlags & 1))) {
			featureOne = true;
		}

		if (2 == (featureFlags & 2)) {
			if (featureOne) {
				featureTwo = true;
				moreGameEnabled = true;
			}
		}

		if (4 == (featureFlags & 4)) {
			featureFour = true;
			if (SdkEnv.mode == 0) {
			}
		}

		if (16 == (featureFlags & 0x10)) {
			featureSixteen = true;
		}
		analyticsInfo = sub.optString(analyticsKey, "");

		// The "dtadid" file is emptied and committed first, so afterwards it holds only the types
		// from this reply, or nothing when the reply has none.
		SharedPreferences preferences = LoginApi.context.getSharedPreferences("dtadid", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear();
		editor.commit();
		editor = preferences.edit();
		String dataTypeJsonString = sub.optString(dataTypesKey);
		if (dataTypeJsonString != null && !dataTypeJsonString.equals("") && featureOne) {
			try {
				// Parse errors are caught and leave dataTypes null, so an unreadable list still
				// leaves the preferences cleared.
				dataTypes = (DataTypeEntry[]) JsonParser.parseArray(DataTypeEntry.class, dataTypeJsonString);
			} catch (Exception e) {
				e.printStackTrace();
				dataTypes = null;
			}
			if (dataTypes != null && dataTypes.length > 0) {
				for (DataTypeEntry entry : dataTypes) {
					// Each type is stored under its typeKey; for example, name "Coins" with id 3
					// becomes DT_TYPE_3 = "Coins".
					editor.putString(entry.getTypeKey(), entry.getName());
				}
			}
		}
		editor.commit();

		versionFlag = sub.optInt(versionFlagKey, 0);
		// Any nonzero version flag sets SdkEnv.updateState to 2, and zero sets it to 0.
		if (versionFlag != 0) {
			SdkEnv.updateState = 2;
		} else {
			SdkEnv.updateState = 0;
		}
		updateUrl = sub.optString(updateUrlKey, "");
		DeviceUtil.saveUpdateUrl(LoginApi.context, updateUrl);
		// When the keys are missing, the report interval defaults to 30 and the timeout to 180.
		SdkConfig.reportInterval = sub.optInt(reportIntervalKey, 30);
		SdkConfig.reportTimeout = sub.optInt(reportTimeoutKey, 180);
		extraInfo = sub.optString(extraInfoKey, "");
		yayaType = sub.optString(yayaTypeKey, "");
		DeviceUtil.saveString(LoginApi.context, "yayatype", yayaType);
		yayaName = sub.optString(yayaNameKey, "");
		DeviceUtil.saveString(LoginApi.context, "yayaname", yayaName);
		yayaConsumptionType = sub.optString(yayaConsumptionKey, "");
		DeviceUtil.saveString(LoginApi.context, "yayaonsumptiontype", yayaConsumptionType);
		telecomPaymentIds = sub.optString(paymentIdsKey, "");
		Logger.error("canUseTelecomChargePaymentIds=" + telecomPaymentIds);

		// The payment ids are a comma-separated list. "25" lets mmConfig parse the same sub object
		// and "26" lets unicomWooConfig do so, so "12,25" parses only the mm config.
		if (!"".equals(telecomPaymentIds)) {
			String[] paymentIds = telecomPaymentIds.split(",");
			if (StringUtil.contains(paymentIds, "25")) {
				this.mmConfig.parseJson(sub);
			}
			if (StringUtil.contains(paymentIds, "26")) {
				this.unicomWooConfig.parseJson(sub);
			}
		}

		JSONObject qqLoginJson = sub.optJSONObject(qqLoginKey);
		if (qqLoginJson != null) {
			this.qqLoginConfig.parseJson(qqLoginJson);
		} else {
			// A missing QQ config object turns QQ login off; when the object is present, the flag
			// is left unchanged here.
			SdkConfig.qqLoginEnabled = false;
		}

		JSONObject sinaLoginJson = sub.optJSONObject(sinaLoginKey);
		if (sinaLoginJson != null) {
			this.sinaLoginConfig.parseJson(sinaLoginJson);
		} else {
			// The Sina login config follows the same rule.
			SdkConfig.sinaLoginEnabled = false;
		}

		if (LoginApi.context != null) {
			SharedPreferences sp = LoginApi.context.getSharedPreferences("csdkbaseinfo",
					Context.MODE_PRIVATE);
			if (sp != null) {
				Logger.error("-------更新SDKBaseInfo-------");
				SharedPreferences.Editor baseInfoEditor = sp.edit();
				// The preference keys reuse the one-letter JSON keys, so "a" holds the session
				// token, and so on for the other fields.
				baseInfoEditor.putString(sessionTokenKey, sessionToken);
				baseInfoEditor.putString(sessionSecretKey, sessionSecret);
				baseInfoEditor.putString(cpUserIdKey, cpUserId);
				baseInfoEditor.putString(cpNameKey, cpName);
				baseInfoEditor.putString(phoneNumberKey, phoneNumber);
				baseInfoEditor.putString(emailKey, email);
				baseInfoEditor.putString(qqNumberKey, qqNumber);
				baseInfoEditor.putInt(statusCodeKey, statusCode);
				baseInfoEditor.putString(bindNoticeKey, bindNotice);
				baseInfoEditor.putString(noticeTitleKey, noticeTitle);
				baseInfoEditor.putString(noticeContentKey, noticeContent);
				baseInfoEditor.putString(paymentIdsKey, telecomPaymentIds);
				baseInfoEditor.putString(extraInfoKey, analyticsInfo);
				baseInfoEditor.commit();
			}
		}

	}

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public String getJsonKey() {
		return responseTag;
	}
}
