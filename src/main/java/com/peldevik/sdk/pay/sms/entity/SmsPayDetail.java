/*
 * Holds an SMS body and a destination port read from a JSON object under keys "a" and "b".
 * getJsonKey returns null, and parseJson reads the object it is given directly.
 */
package com.peldevik.sdk.pay.sms.entity;

import org.json.JSONException;
import org.json.JSONObject;

import com.peldevik.sdk.common.entity.JsonEntity;

public class SmsPayDetail implements JsonEntity
{

	@Override
	public String getJsonKey() {
		return null;
	}

	private final String keyFirst="a";
	
	private final String keySecond="b";
	
	private String smsContent;
	
	private String smsPort;
	
	
	public String getSmsContent()
	{
		return smsContent;
	}

	public void setSmsContent(String smsContent)
	{
		this.smsContent = smsContent;
	}


	@Override
	public void parseJson(JSONObject jsonObj) {
		if(jsonObj!=null)
		{
			try {
				// isNull is true for both a missing key and an explicit JSON null, so both give
				// "". If reading "a" throws, smsPort keeps its previous value.
				smsContent=jsonObj.isNull(keyFirst) ? "" : jsonObj.getString(keyFirst);
				smsPort=jsonObj.isNull(keySecond) ? "" : jsonObj.getString(keySecond);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getSmsPort() {
		return smsPort;
	}

	public void setSmsPort(String smsPort) {
		this.smsPort = smsPort;
	}

	@Override
	public JSONObject toJson() {
		return null;
	}
}
