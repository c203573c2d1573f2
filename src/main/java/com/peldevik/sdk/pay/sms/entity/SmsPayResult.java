/*
 * Holds the outcome of an SMS payment parsed from JSON: product name, transaction id, merchant id,
 * pay code, mobile, status, code, price and pay type. parseJson fills each field from its key and
 * maps missing or null values to "" or 0. The four public fields are never touched by parsing;
 * they start at 0, 0, 1 and false and are set directly by callers.
 */
package com.peldevik.sdk.pay.sms.entity;

import org.json.JSONException;
import org.json.JSONObject;

import com.peldevik.sdk.common.entity.JsonEntity;

public class SmsPayResult implements JsonEntity {

	/**
	 * Keys "a" to "i" map, in the order parseJson reads them, to productName, transId, merchantId,
	 * payCode, mobile, status, code, price and payType.
	 */
	private final String keyProductName = "a";

	private final String keyTransId = "b";

	private final String keyMerchantId = "c";

	private final String keyPayCode = "d";

	private final String keyMobile = "e";

	private final String keyStatus = "f";

	private final String keyCode = "g";

	private final String keyPrice = "h";

	private final String keyPayType = "i";

	private String productName;
	
	private int status;

	private int code;
	
	private int payType;

	public String getProductName() {
		return productName;
	}

	@Override
	public String toString() {
		// Prints only price and transId; the transId label has no separator before its value.
		return "[price: " + price + ",  transId" + transId + "]";
	}

	private double price;

	private String transId;

	private String merchantId;

	private String payCode;

	private String mobile;

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	
	/**
	 * Public and mutable, with no accessors; the JSON methods neither read nor write these four
	 * fields.
	 */
	public int resultCode = 0;
	public int errorCode = 0;
	/**
	 * Starts at 1 rather than 0.
	 */
	public int smsCount = 1;
	public boolean confirmed = false;

	@Override
	public void parseJson(JSONObject jsonObj) {
		if (jsonObj != null) {
			try {
				productName = jsonObj.isNull(keyProductName) ? ""
						: jsonObj.getString(keyProductName);
				transId = jsonObj.isNull(keyTransId) ? "" : jsonObj
						.getString(keyTransId);
				merchantId = jsonObj.isNull(keyMerchantId) ? "" : jsonObj
						.getString(keyMerchantId);
				payCode = jsonObj.isNull(keyPayCode) ? "" : jsonObj
						.getString(keyPayCode);
				mobile = jsonObj.isNull(keyMobile) ? "" : jsonObj
						.getString(keyMobile);
				// Numeric fields read 0 when missing or null. Example: if "f" is "abc", getInt
				// throws and the exception is caught. The five strings are already set, but code,
				// price and payType keep their previous values.
				status = jsonObj.isNull(keyStatus) ? 0 : jsonObj
						.getInt(keyStatus);
				code = jsonObj.isNull(keyCode) ? 0 : jsonObj
						.getInt(keyCode);
				// getDouble also accepts whole JSON numbers, so 6 becomes 6.0.
				price = jsonObj.isNull(keyPrice) ? 0 : jsonObj
						.getDouble(keyPrice);
				payType = jsonObj.isNull(keyPayType) ? 0 : jsonObj
						.getInt(keyPayType);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getTransId() {
		return transId;
	}

	public void setTransId(String transId) {
		this.transId = transId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	@Override
	public JSONObject toJson() {
		return null;
	}


	public void setPayCode(String payCode) {
		this.payCode = payCode;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public String getPayCode() {
		return payCode;
	}

	public String getMobile() {
		return mobile;
	}

	@Override
	public String getJsonKey() {
		return null;
	}

	public int getStatus() {
		return status;
	}

	public int getCode() {
		return code;
	}

	public double getPrice() {
		return price;
	}

	public int getPayType() {
		return payType;
	}

}
