/*
 * Request-only JSON entity with one content string. toJson writes it under key a, getJsonKey names
 * its wrapper key, and parseJson reads nothing.
 */
package com.peldevik.sdk.pay.sms.entity;

import org.json.JSONException;
import org.json.JSONObject;

import com.peldevik.sdk.common.entity.JsonEntity;

/**
 * Outgoing only, keyed under "ThirdPartyCommand": the order whose next SMS commands are asked
 * for (r=55).
 */
public class ThirdPartyCommand implements JsonEntity {

	private final String keyContent = "a";

	private String content;

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public void parseJson(JSONObject jsonObj) {
	}

	@Override
	public JSONObject toJson() {
		JSONObject jsonObj = new JSONObject();
		try {
			// If content was never set, put with null removes key a, so the object goes out empty.
			jsonObj.put(keyContent, content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	@Override
	public String getJsonKey() {
		return "ThirdPartyCommand";
	}
}
