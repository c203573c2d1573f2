/*
 * Describes an SMS payment order, with product id, channel type, description, SmsCommand items,
 * quantity and price, stored as JSON under one-letter keys. getJsonKey names it "SmsPay".
 * parseJson reads four fields (id, channel type, description, items); quantity and price come only
 * from setters. toJson writes all six fields, with items as a JSONArray built from each command's
 * own toJson.
 */
package com.peldevik.sdk.pay.sms.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.peldevik.sdk.common.entity.JsonEntity;
import com.peldevik.sdk.common.util.JsonParser;

public class SmsPayOrder implements JsonEntity {
	/**
	 * Returned by getJsonKey.
	 */
	private final static String CHANNEL_NAME = "SmsPay";

	private String productId;
	private int channelType;
	private String desc;
	private SmsCommand[] items;
	private int quantity;
	private double price;

	private final String keyProductId = "a";
	private final String keyChannelType = "b";
	private final String keyDesc = "c";
	private final String keyItems = "d";
	private final String keyQuantity = "e";
	private final String keyPrice = "f";

	@Override
	public String getJsonKey() {
		return CHANNEL_NAME;
	}

	public String getProductId() {
		return productId;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	@Override
	public void parseJson(JSONObject jsonObj) {
		if (jsonObj != null) {
			try {
				// Missing or null values become "" for strings and 0 for channelType. A
				// non-numeric channel type throws JSONException; it is caught and printed, and
				// desc and items keep their previous values.
				productId = jsonObj.isNull(keyProductId) ? "" : jsonObj
						.getString(keyProductId);
				channelType = jsonObj.isNull(keyChannelType) ? 0 : jsonObj
						.getInt(keyChannelType);
				desc = jsonObj.isNull(keyDesc) ? "" : jsonObj
						.getString(keyDesc);
				// A present items value is read as a string and parsed into SmsCommand[] by
				// JsonParser.parseArray; a missing or null one leaves items null.
				Object list = jsonObj.isNull(keyItems) ? null : JsonParser
						.parseArray(SmsCommand.class, jsonObj.getString(keyItems));
				// A null value from the line above casts cleanly. An array of another element type
				// would throw ClassCastException, which is not caught here.
				items = (SmsCommand[]) list;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void setItems(SmsCommand[] items) {
		this.items = items;
	}

	public int getChannelType() {
		return channelType;
	}

	public void setChannelType(int channelType) {
		this.channelType = channelType;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}

	@Override
	public JSONObject toJson() {
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject();
			jsonObj.put(keyProductId, productId);
			jsonObj.put(keyDesc, desc);
			jsonObj.put(keyChannelType, channelType);
			// Quantity and price are always written and are 0 if never set.
			jsonObj.put(keyQuantity, quantity);
			jsonObj.put(keyPrice, price);
			// The "d" key is written only when items is non-null. An empty array still writes an
			// empty JSONArray.
			if (items != null) {
				JSONArray jsArr = new JSONArray();
				for (int i = 0; i < items.length; i++) {
					jsArr.put(items[i].toJson());
				}
				jsonObj.put(keyItems, jsArr);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObj;
	}

	public SmsCommand[] getItems() {
		return items;
	}

	public int getQuantity() {
		return quantity;
	}

	public double getPrice() {
		return price;
	}

}
