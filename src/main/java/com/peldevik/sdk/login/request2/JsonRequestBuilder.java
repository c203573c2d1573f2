/*
 * Builds the JSON request bodies for login and payment calls. Each builder method starts a fresh
 * JSONObject with device, run and session sections, then adds one section for each non-null entity
 * passed in, under the key that entity returns from getJsonKey. One shared instance, created
 * lazily by getInstance, holds DeviceInfo, RunInfo and DisplayInfo objects made from the first
 * Context it receives, and every request reuses them. A JSONException is printed and the partly
 * filled object is returned instead of being thrown.
 */
package com.peldevik.sdk.login.request2;

import android.content.Context;

import com.peldevik.sdk.common.entity.DeviceInfo;
import com.peldevik.sdk.common.entity.DisplayInfo;
import com.peldevik.sdk.common.entity.RunInfo;
import com.peldevik.sdk.common.entity.SessionEntity;
import com.peldevik.sdk.pay.common.entity.ChargeRequest;
import com.peldevik.sdk.pay.common.entity.ChargeResult;
import com.peldevik.sdk.pay.common.entity.ChargeStyle;
import com.peldevik.sdk.pay.common.entity.PayRequest;
import com.peldevik.sdk.pay.common.entity.TelecomPayItem;
import com.peldevik.sdk.pay.sms.entity.SmsChannel;
import com.peldevik.sdk.pay.sms.entity.SmsPayOrder;
import com.peldevik.sdk.pay.sms.entity.ThirdPartyCommand;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequestBuilder {

	/**
	 * Lazily created singleton; it is read and written only inside the synchronized getInstance.
	 */
	private static JsonRequestBuilder instance = null;
	/**
	 * Context from the first getInstance call; contexts passed on later calls are ignored.
	 */
	private Context context;
	
	/**
	 * Built once in the constructor; every builder calls its toJson again, so the section is
	 * serialized fresh for each request from this same object.
	 */
	private DeviceInfo deviceInfo;
	/**
	 * Only buildOrderWithChannelJson adds this section; every other builder leaves display data
	 * out.
	 */
	private DisplayInfo displayInfo;
	private RunInfo runInfo;
	
	/**
	 * Private, so instances come only from getInstance; the info objects are built here from the
	 * context that was passed in.
	 */
	private JsonRequestBuilder(Context context) {
		super();
		this.context = context;
		this.deviceInfo = new DeviceInfo(this.context);
		this.runInfo = new RunInfo();
		this.displayInfo = new DisplayInfo(this.context);
	}

	/**
	 * Synchronized so that two threads making the first call concurrently still share a single
	 * instance; after that, the context argument has no effect.
	 */
	public synchronized static JsonRequestBuilder getInstance(Context context) {
		if (instance == null) {
			instance = new JsonRequestBuilder(context);
		}
		return instance;
	}

	
	/**
	 * A null chargeStyle still gives a valid object holding only the device, run and Session
	 * sections.
	 */
	public JSONObject buildParamJson(ChargeStyle chargeStyle){
		JSONObject jObject = null;
		try {
			jObject = new JSONObject();
			
			jObject.put(this.deviceInfo.getJsonKey(), this.deviceInfo.toJson());
			jObject.put(this.runInfo.getJsonKey(), this.runInfo.toJson());
			// Unlike the other sections, this key is a fixed literal, and the session JSON is
			// rebuilt through SessionEntity on every call instead of being cached.
			jObject.put("Session", SessionEntity.buildSessionJson());
			
			if(chargeStyle != null){
				jObject.put(chargeStyle.getJsonKey(), chargeStyle.toJson());
			}
			
		} catch (JSONException e) {
			// Execution falls through to the return, so callers get whatever sections were added
			// before the failure, never null.
			e.printStackTrace();
		}
		
		return jObject;
	}
	
	/**
	 * Produces the same sections as buildBasicJson: the base sections plus the pay request when it
	 * is given.
	 */
	public JSONObject buildOrderJson(PayRequest payRequest){
		JSONObject jObject = null;
		try {
			jObject = new JSONObject();
			
			jObject.put(this.deviceInfo.getJsonKey(), this.deviceInfo.toJson());
			jObject.put(this.runInfo.getJsonKey(), this.runInfo.toJson());
			jObject.put("Session", SessionEntity.buildSessionJson());
			
			if(payRequest != null){
				jObject.put(payRequest.getJsonKey(), payRequest.toJson());
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jObject;
	}
	
	/**
	 * Sections are added in argument order; if two entities report the same JSON key,
	 * JSONObject.put lets the later one replace the earlier.
	 */
	public JSONObject buildOrderExtraJson(PayRequest payRequest, ChargeRequest chargeRequest){
		JSONObject jObject = null;
		try {
			jObject = new JSONObject();
			
			jObject.put(this.deviceInfo.getJsonKey(), this.deviceInfo.toJson());
			jObject.put(this.runInfo.getJsonKey(), this.runInfo.toJson());
			jObject.put("Session", SessionEntity.buildSessionJson());
			
			if(payRequest != null){
				jObject.put(payRequest.getJsonKey(), payRequest.toJson());
			}
			
			if(chargeRequest != null){
				jObject.put(chargeRequest.getJsonKey(), chargeRequest.toJson());
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jObject;
	}
	
	/**
	 * Any mix of the four optional entities may be null; for example, passing only payRequest and
	 * smsPayOrder yields five top-level keys: device, run, Session and those two.
	 */
	public JSONObject buildFullPayJson(PayRequest payRequest, ChargeResult chargeResult, 
			SmsPayOrder smsPayOrder, TelecomPayItem telecoPayItem){
		JSONObject jObject = null;
		try {
			jObject = new JSONObject();
			
			jObject.put(this.deviceInfo.getJsonKey(), this.deviceInfo.toJson());
			jObject.put(this.runInfo.getJsonKey(), this.runInfo.toJson());
			jObject.put("Session", SessionEntity.buildSessionJson());
			
			if(payRequest != null){
				jObject.put(payRequest.getJsonKey(), payRequest.toJson());
			}
			
			if(chargeResult != null){
				jObject.put(chargeResult.getJsonKey(), chargeResult.toJson());
			}
			
			if(smsPayOrder != null){
				jObject.put(smsPayOrder.getJsonKey(), smsPayOrder.toJson());
			}
			
			if(telecoPayItem != null){
				jObject.put(telecoPayItem.getJsonKey(), telecoPayItem.toJson());
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jObject;
	}
	
	/**
	 * Adds the telecom pay item beside the pay request; either may be null.
	 */
	public JSONObject buildOrderWithJson(PayRequest payRequest, TelecomPayItem telecomPayItem){
		JSONObject jObject = null;
		try {
			jObject = new JSONObject();
			
			jObject.put(this.deviceInfo.getJsonKey(), this.deviceInfo.toJson());
			jObject.put(this.runInfo.getJsonKey(), this.runInfo.toJson());
			jObject.put("Session", SessionEntity.buildSessionJson());
			
			if(payRequest != null){
				jObject.put(payRequest.getJsonKey(), payRequest.toJson());
			}
			
			if(telecomPayItem != null){
				jObject.put(telecomPayItem.getJsonKey(), telecomPayItem.toJson());
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jObject;
	}
	
	/**
	 * The only builder that includes display data, placed before Session.
	 */
	public JSONObject buildOrderWithChannelJson(PayRequest payRequest, SmsChannel smsChannel){
		JSONObject jObject = null;
		try {
			jObject = new JSONObject();
			
			jObject.put(this.deviceInfo.getJsonKey(), this.deviceInfo.toJson());
			jObject.put(this.runInfo.getJsonKey(), this.runInfo.toJson());
			jObject.put(this.displayInfo.getJsonKey(), this.displayInfo.toJson());
			
			jObject.put("Session", SessionEntity.buildSessionJson());
			
			if(payRequest != null){
				jObject.put(payRequest.getJsonKey(), payRequest.toJson());
			}
			
			if(smsChannel != null){
				jObject.put(smsChannel.getJsonKey(), smsChannel.toJson());
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jObject;
	}
	
	/**
	 * Adds the SMS pay order beside the pay request, each only when non-null.
	 */
	public JSONObject buildSmsJson(PayRequest payRequest, SmsPayOrder smsPayOrder){
		JSONObject jObject = null;
		try {
			jObject = new JSONObject();
			
			jObject.put(this.deviceInfo.getJsonKey(), this.deviceInfo.toJson());
			jObject.put(this.runInfo.getJsonKey(), this.runInfo.toJson());
			jObject.put("Session", SessionEntity.buildSessionJson());
			
			if(payRequest != null){
				jObject.put(payRequest.getJsonKey(), payRequest.toJson());
			}
			
			if(smsPayOrder != null){
				jObject.put(smsPayOrder.getJsonKey(), smsPayOrder.toJson());
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jObject;
	}
	
	/**
	 * Extends buildSmsJson with an optional third-party command section.
	 */
	public JSONObject buildSmsFullJson(PayRequest payRequest, SmsPayOrder smsPayOrder, ThirdPartyCommand thirdPartyCommand){
		JSONObject jObject = null;
		try {
			jObject = new JSONObject();
			
			jObject.put(this.deviceInfo.getJsonKey(), this.deviceInfo.toJson());
			jObject.put(this.runInfo.getJsonKey(), this.runInfo.toJson());
			jObject.put("Session", SessionEntity.buildSessionJson());
			
			if(payRequest != null){
				jObject.put(payRequest.getJsonKey(), payRequest.toJson());
			}
			
			if(smsPayOrder != null){
				jObject.put(smsPayOrder.getJsonKey(), smsPayOrder.toJson());
			}
			
			if(thirdPartyCommand != null){
				jObject.put(thirdPartyCommand.getJsonKey(), thirdPartyCommand.toJson());
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jObject;
	}
	
	/**
	 * Base sections plus the optional pay request; with a null request only the three base
	 * sections remain.
	 */
	public JSONObject buildBasicJson(PayRequest payRequest){
		JSONObject jObject = null;
		try {
			jObject = new JSONObject();
			
			jObject.put(this.deviceInfo.getJsonKey(), this.deviceInfo.toJson());
			jObject.put(this.runInfo.getJsonKey(), this.runInfo.toJson());
			jObject.put("Session", SessionEntity.buildSessionJson());
			
			if(payRequest != null){
				jObject.put(payRequest.getJsonKey(), payRequest.toJson());
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jObject;
	}
	
}
