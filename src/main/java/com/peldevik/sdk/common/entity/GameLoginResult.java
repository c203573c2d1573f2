/*
 * Parses a login reply by feeding the same top-level JSON to ResultBase, which reads "Result", and
 * to LoginResponse, which reads "GameLoginResp".
 */
package com.peldevik.sdk.common.entity;

import org.json.JSONObject;

public class GameLoginResult extends ResultBase {

	public LoginResponse loginResp = new LoginResponse();
	
	@Override
	public void parseJson(JSONObject json) {
		if (json != null) {
			super.parseJson(json);
			loginResp.parseJson(json);
		}
	}
}
