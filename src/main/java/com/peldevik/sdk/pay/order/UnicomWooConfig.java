/*
 * Holds seven string settings read from a nested JSON object found under key "q" of a parent
 * object. Every field starts as an empty string and keeps it when the parent, the nested object or
 * that field's key is absent. parseJson is the only method that fills fields from JSON. The
 * setters can override any value afterwards.
 */
package com.peldevik.sdk.pay.order;

import com.peldevik.sdk.common.entity.JsonEntity;
import com.peldevik.sdk.common.util.Logger;

import org.json.JSONObject;

public class UnicomWooConfig implements JsonEntity {

	/**
	 * Returned by getJsonKey, so parseJson looks up its own nested object by this key.
	 */
	private final String keyRoot = "q";
	
	/**
	 * Keys "a" to "g" map in order to appId, cpCode, cpId, company, phone, game and uid.
	 */
	private final String keyAppId = "a";
	private final String keyCpCode = "b";
	private final String keyCpId = "c";
	private final String keyCompany = "d";
	private final String keyPhone = "e";
	private final String keyGame = "f";
	private final String keyUid = "g";

	private String appId = "";
	private String cpCode = "";
	private String cpId = "";
	private String company = "";
	private String phone = "";
	private String game = "";
	private String uid = "";

	@Override
	public String getJsonKey() {
		return keyRoot;
	}

	@Override
	public void parseJson(JSONObject jsonObj) {
		if (jsonObj != null) {
			// opt gives null for a missing key, which skips all parsing. A value that is not a
			// JSONObject makes this cast throw ClassCastException.
			JSONObject json = (JSONObject) jsonObj.opt(getJsonKey());
			if (json != null) {
				// optString returns "" for a missing key and turns numbers into their text form,
				// e.g. 5 becomes "5".
				this.appId = json.optString(keyAppId,"");
				this.cpCode = json.optString(keyCpCode,"");
				this.cpId = json.optString(keyCpId,"");
				this.company = json.optString(keyCompany,"");
				this.phone = json.optString(keyPhone,"");				
				this.game = json.optString(keyGame,"");
				this.uid = json.optString(keyUid,"");
				// Runs only after all seven fields are assigned, so it logs the final parsed
				// values.
				Logger.error("Getting Unicom Woo Config - (appId=" + appId + ",cpCode=" + cpCode + ",cpId=" + cpId + ",company=" + company + ",phone=" + phone + ",game=" + game + ",uid=" + uid + ")");
			}
		}
	}

	@Override
	public JSONObject toJson() {
		return null;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getCpCode() {
		return cpCode;
	}

	public void setCpCode(String cpCode) {
		this.cpCode = cpCode;
	}

	public String getCpId() {
		return cpId;
	}

	public void setCpId(String cpId) {
		this.cpId = cpId;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getGame() {
		return game;
	}

	public void setGame(String game) {
		this.game = game;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
