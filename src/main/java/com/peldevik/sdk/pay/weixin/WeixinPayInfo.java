/*
 * Reads a Weixin charge reply: base result fields through ResultBase, then the order number and
 * pay parameters from its nested object.
 */
package com.peldevik.sdk.pay.weixin;

import com.peldevik.sdk.common.entity.ResultBase;

import org.json.JSONObject;

/**
 * ResultBase plus the Weixin order from the nested "ChargeResp" object: its order number (a) and
 * the pay parameters handed to the pay app (d).
 */
public class WeixinPayInfo extends ResultBase {

	private final String keyOrderId = "a";
	private final String keyPayInfo = "d";
	public String orderId = "";
	public String payInfo = "";
	/**
	 * parseJson never sets this field; any value must come from elsewhere.
	 */
	public String packageName;

	@Override
	public void parseJson(JSONObject j) {
		if (j != null) {
			super.parseJson(j);
			// Without ChargeResp, orderId and payInfo stay empty strings, while the base fields
			// are still read.
			JSONObject json = j.optJSONObject("ChargeResp");
			if (json != null) {
				orderId = json.optString(keyOrderId, "");
				payInfo = json.optString(keyPayInfo, "");
			}
		}
	}
}
