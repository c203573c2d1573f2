/*
 * Captures the default display's density and its pixel width and height once, at construction.
 * toJson sends them under "DevExt" as keys "a", "b" and "c". The values reflect the orientation at
 * that moment, and a later rotation does not update them.
 */
package com.peldevik.sdk.common.entity;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import org.json.JSONException;
import org.json.JSONObject;

public class DisplayInfo implements JsonEntity {
	
	private final String tagName = "DevExt"; 
	
	private final String densityKey = "a";
	private final String widthKey = "b";
	private final String heightKey = "c";
	
	public int densityDpi = 0;
	public int widthPixels = 0;
	public int heightPixels = 0;
	
	public DisplayInfo(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		densityDpi = dm.densityDpi;
		widthPixels = dm.widthPixels;
		heightPixels = dm.heightPixels;
	}

	@Override
	public void parseJson(JSONObject json) {
		
	}

	@Override
	public JSONObject toJson() {
		// A JSONException yields null rather than a partial object.
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put(densityKey, densityDpi);
			json.put(widthKey, widthPixels);
			json.put(heightKey, heightPixels);
		} catch (JSONException e) {
			e.printStackTrace();
			json = null;
		}
		return json;
	}

	@Override
	public String getJsonKey() {
		return tagName;
	}

}
