/*
 * Parses the "UserLoginCommon" object of a response into the public fields and persists them: the
 * "a" string through DeviceUtil and the "b" string as key "z" in the "csdkbaseinfo" file that
 * BaseInfoStore reads. toJson returns null, so this entity is read-only.
 */
package com.peldevik.sdk.common.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.peldevik.sdk.common.util.DeviceUtil;
import com.peldevik.sdk.login.request2.LoginApi;

import org.json.JSONObject;

public class LoginCommonEntity implements JsonEntity {
	
	private final String tokenKey = "a";
	private final String secretKey = "b";
	public String token = "";
	public String loginSecret = "";

	@Override
	public void parseJson(JSONObject jsonObject) {
		
		if (jsonObject == null)
			return;

		JSONObject loginCommonObj = jsonObject.optJSONObject(getJsonKey());

		if (loginCommonObj == null)
			return;

		token = loginCommonObj.optString(tokenKey, "");
		DeviceUtil.saveString(LoginApi.context, "yayatoken", token);

		loginSecret = loginCommonObj.optString(secretKey, "");

		// LoginApi.context must already be set here, because it is dereferenced without the null
		// checks used above.
		SharedPreferences sdkBaseInfo = LoginApi.context.getSharedPreferences("csdkbaseinfo", Context.MODE_PRIVATE);
		Editor editor = sdkBaseInfo.edit();
		editor.putString("z", loginSecret);
		editor.commit();
	}

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public String getJsonKey() {
		return "UserLoginCommon";
	}

}
