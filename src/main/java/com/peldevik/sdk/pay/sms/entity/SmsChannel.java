/*
 * Holds a price and a transaction id that toJson writes under keys "a" and "b". parseJson reads
 * nothing, so the values come only from the setters.
 */
package com.peldevik.sdk.pay.sms.entity;

import org.json.JSONException;
import org.json.JSONObject;

import com.peldevik.sdk.common.entity.JsonEntity;

public class SmsChannel implements JsonEntity {

	private final String keyPrice = "a";

	private final String keyTransId = "b";

	@Override
	public String getJsonKey() {
		return "SmsChannel";
	}

	@Override
	public String toString() {
		// Shows only the price, labelled customizedPrice; transId is left out.
		return "SmsChannel [customizedPrice=" + price + "]";
	}

	private double price;

	private String transId;

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setTransId(String transId) {
		this.transId = transId;
	}

	@Override
	public void parseJson(JSONObject jsonObj) {
	}

	public String getTransId() {
		return transId;
	}

	@Override
	public JSONObject toJson() {
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject();
			// A NaN or infinite price makes put throw. The exception is caught and printed, and
			// the partly filled object is still returned.
			jsonObj.put(keyPrice, price);
			// org.json's put with a null value removes the key, so an unset transId leaves "b"
			// out.
			jsonObj.put(keyTransId, transId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObj;
	}

}
