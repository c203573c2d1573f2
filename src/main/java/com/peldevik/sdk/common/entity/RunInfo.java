package com.peldevik.sdk.common.entity;

import com.peldevik.sdk.common.constant.SdkConfig;
import com.peldevik.sdk.common.util.UuidUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运行参数数据包装类
 */
public class RunInfo implements JsonEntity {
	
	private final String tagName = "DevRun";
	private String sessionKey = "a";
	private String channelKey = "b";

	public RunInfo() {
	}

	@Override
	public void parseJson(JSONObject json) {
	}

	@Override
	public JSONObject toJson() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			// Every call makes a new session id and stores it globally in SdkConfig.extraQuery,
			// so calling toJson twice changes that value.
			SdkConfig.extraQuery = UuidUtil.randomUuid();
			json.put(sessionKey, SdkConfig.extraQuery);
			json.put(channelKey, BaseInfoStore.initState);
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
}
