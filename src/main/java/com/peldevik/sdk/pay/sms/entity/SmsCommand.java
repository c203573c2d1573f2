/*
 * JSON entity for one SMS step. It reads and writes its four fields under single-letter keys, and
 * the getters expose them unchanged.
 */
package com.peldevik.sdk.pay.sms.entity;

import org.json.JSONException;
import org.json.JSONObject;

import com.peldevik.sdk.common.entity.JsonEntity;

/**
 * One SMS of a multi-step order (SmsPay.d): the port (productId) and text (desc) to send, the
 * delay kind after it (cmdType 0-3) and its delay in seconds (type). Parsed from the object passed
 * in directly, since getJsonKey returns null.
 */
public class SmsCommand implements JsonEntity {

	/**
	 * Key a maps to productId, b to cmdType, c to desc and d to type.
	 */
	private final String keyProductId = "a";
	private final String keyCmdType = "b";
	private final String keyDesc = "c";
	private final String keyType = "d";

	private String productId;
	private int cmdType;
	private String desc;
	private int type;

	/**
	 * Set once the step after this command has been sent.
	 */
	public boolean sent = false;

	@Override
	public void parseJson(JSONObject jsonObj) {
		// A null object leaves the fields as they were: null strings and zero ints on a fresh
		// instance.
		if (jsonObj != null) {
			// Missing keys fall back to an empty string or 0.
			productId = jsonObj.optString(keyProductId, "");
			cmdType = jsonObj.optInt(keyCmdType, 0);
			desc = jsonObj.optString(keyDesc, "");
			type = jsonObj.optInt(keyType, 0);
		}
	}

	@Override
	public JSONObject toJson() {
		JSONObject jsonObj = new JSONObject();
		try {
			// For a command that was never parsed, put with a null productId or desc removes that
			// key rather than writing it.
			jsonObj.put(keyProductId, productId);
			jsonObj.put(keyCmdType, cmdType);
			jsonObj.put(keyDesc, desc);
			jsonObj.put(keyType, type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	@Override
	public String getJsonKey() {
		return null;
	}

	public String getProductId() {
		return productId;
	}

	public int getCmdType() {
		return cmdType;
	}

	public String getDesc() {
		return desc;
	}

	public int getType() {
		return type;
	}
}
