/*
 * Reads the "Result" sub-object, taking the code from "a" and the message from "b". A missing
 * object or key leaves code at Integer.MIN_VALUE and message empty. CODE_OK, which is 0, is the
 * success value to compare against.
 */
package com.peldevik.sdk.common.entity;

import org.json.JSONObject;

/**Json数据传输基类，为请求返回数据，定义了两个基础数据：返回码代表请求的成功？或失败？ */
public class ResultBase implements JsonEntity {

	private final String tagName = "Result";
	private final String codeKey = "a";
	private final String messageKey = "b";

	public static final int CODE_OK = 0;

	public int code = Integer.MIN_VALUE;

	public String message = "";

	public ResultBase() {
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

		code = sub.optInt(codeKey, Integer.MIN_VALUE);
		message = sub.optString(messageKey, "");
		
	}

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public String getJsonKey() {
		return tagName;
	}

}
