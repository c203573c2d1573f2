/*
 * Mirrors the "Session" object of a response into the private "csdksession" preferences and
 * rebuilds it for outgoing requests. parseJson stores eight fields: ints under "c" and "e",
 * strings under the rest. The getSession accessors read single fields back, and clearSession
 * resets them. buildSessionJson emits only fields that differ from the unset markers "" and
 * Integer.MIN_VALUE. parseJson and buildSessionJson read the static LoginApi.context, while the
 * accessors and clearSession use the Context they are given.
 */
package com.peldevik.sdk.common.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.login.request2.LoginApi;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionEntity implements JsonEntity {

	public final static String sessionName = "Session";

	@Override
	public void parseJson(JSONObject jsonObject) {

		if (jsonObject == null)
			return;

		// A non-object value under "Session" counts as missing.
		JSONObject sessionObject = jsonObject
				.optJSONObject(getJsonKey());
		
		if(sessionObject == null)
			return;
		
		// Without a static context the response is ignored and nothing is stored.
		if(LoginApi.context == null)
			return;
		
		SharedPreferences sharedPreferences = LoginApi.context.getSharedPreferences("csdksession", Context.MODE_PRIVATE);
		if (sharedPreferences == null)
			return;
		
		Logger.error("-------更新SDK Session-------");
		// Absent fields become their unset markers, so each update replaces all eight; a response
		// lacking "d" clears an earlier "d". optInt turns a numeric string such as "7" into 7 and
		// anything non-numeric into MIN_VALUE.
		String a = sessionObject.optString("a", "");
		String b = sessionObject.optString("b", "");
		int c = sessionObject.optInt("c", Integer.MIN_VALUE);
		String d = sessionObject.optString("d", "");
		int e = sessionObject.optInt("e", Integer.MIN_VALUE);
		String f = sessionObject.optString("f", "");
		String g = sessionObject.optString("g", "");
		String h = sessionObject.optString("h", "");
		
		Editor editor = sharedPreferences.edit();
		editor.putString("a", a);
		editor.putString("b", b);
		editor.putInt("c", c);
		editor.putString("d", d);
		editor.putInt("e", e);
		editor.putString("f", f);
		editor.putString("g", g);
		editor.putString("h", h);
		// commit writes synchronously, so a buildSessionJson call right after sees the new values.
		editor.commit();
	}

	public static String getSessionA(Context context){
		String a = "";
		if(context != null){
			SharedPreferences sessionInfo = context.getSharedPreferences("csdksession", Context.MODE_PRIVATE);
			if(sessionInfo != null){
				a = sessionInfo.getString("a", "");
			}
		}
		return a;
	}
	
	/**
	 * Writes through LoginApi.context, not the argument, so it relies on the preceding getInstance
	 * call leaving that field non-null.
	 */
	public static void setSessionA(Context context, String a){
		LoginApi.getInstance(context);
		SharedPreferences sharedPreferences = LoginApi.context.getSharedPreferences("csdksession", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString("a", a);
		editor.commit();
	}
	
	public static String getSessionB(Context context){
		String b = "";
		if(context != null){
			SharedPreferences sessionInfo = context.getSharedPreferences("csdksession", Context.MODE_PRIVATE);
			if(sessionInfo != null){
				b = sessionInfo.getString("b", "");
			}
		}
		return b;
	}
	
	public static String getSessionH(Context context) {
		String h = "";
		if (context != null) {
			SharedPreferences sessionInfo = context.getSharedPreferences("csdksession", Context.MODE_PRIVATE);
			if (sessionInfo != null) {
				h = sessionInfo.getString("h", "");
			}
		}
		return h;
	}
	
	/**
	 * Gives MIN_VALUE when context is null or "c" was never stored or was cleared.
	 */
	public static int getSessionC(Context context){
		int c = Integer.MIN_VALUE;
		if(context != null){
			SharedPreferences sessionInfo = context.getSharedPreferences("csdksession", Context.MODE_PRIVATE);
			if(sessionInfo != null){
				c = sessionInfo.getInt("c", Integer.MIN_VALUE);
			}
		}
		return c;
	}
	
	
	public static String getSessionD(Context context){
		String d = "";
		if(context != null){
			SharedPreferences sessionInfo = context.getSharedPreferences("csdksession", Context.MODE_PRIVATE);
			if(sessionInfo != null){
				d = sessionInfo.getString("d", "");
			}
		}
		return d;
	}
	
	public static int getSessionE(Context context){
		int e = Integer.MIN_VALUE;
		if(context != null){
			SharedPreferences sessionInfo = context.getSharedPreferences("csdksession", Context.MODE_PRIVATE);
			if(sessionInfo != null){
				e = sessionInfo.getInt("e", Integer.MIN_VALUE);
			}
		}
		return e;
	}
	
	public static String getSessionF(Context context){
		String f = "";
		if(context != null){
			SharedPreferences sessionInfo = context.getSharedPreferences("csdksession", Context.MODE_PRIVATE);
			if(sessionInfo != null){
				f = sessionInfo.getString("f", "");
			}
		}
		return f;
	}
	
	/**
	 * Writes the unset markers instead of removing keys, so readers see the same defaults as for
	 * never-stored keys. It also blanks one extra key that parseJson does not write.
	 */
	public static void clearSession(Context context){
		if(context != null){
			SharedPreferences sessionInfo = context.getSharedPreferences("csdksession", Context.MODE_PRIVATE);
			if(sessionInfo != null){
				Editor editor = sessionInfo.edit();
				editor.putString("a", "");
				editor.putString("b", "");
				editor.putInt("c", Integer.MIN_VALUE);
				editor.putString("d", "");
				editor.putInt("e", Integer.MIN_VALUE);
				editor.putString("f", "");
				editor.putString("g", "");
				editor.putString("yayatoken", ""); 
				editor.putString("h", "");
				editor.commit();
			}
		}
	}
	
	/**
	 * Returns an empty object, never null, when context or preferences are missing.
	 */
	public static JSONObject buildSessionJson() {

		JSONObject jsonObject = new JSONObject();

		if (LoginApi.context == null)
			return jsonObject;

		SharedPreferences sharedPreferences = LoginApi.context.getSharedPreferences("csdksession", Context.MODE_PRIVATE);

		if (sharedPreferences == null)
			return jsonObject;

		String a = sharedPreferences.getString("a", "");
		String b = sharedPreferences.getString("b", "");
		int c = sharedPreferences.getInt("c", Integer.MIN_VALUE);
		String d = sharedPreferences.getString("d", "");
		int e = sharedPreferences.getInt("e", Integer.MIN_VALUE);
		String f = sharedPreferences.getString("f", "");
		String g = sharedPreferences.getString("g", "");
		String h = sharedPreferences.getString("h", "");

		Logger.error("-------取出SDK Session-------");
		// Example: with "c" stored as 0 and "e" cleared, the result holds "c":0 and no "e". If put
		// fails, the catch only prints, and fields already added remain.
		try {
			if (!a.equals(""))
				jsonObject.put("a", a);
			if (!b.equals(""))
				jsonObject.put("b", b);
			if (c != Integer.MIN_VALUE)
				jsonObject.put("c", c);
			if (!d.equals(""))
				jsonObject.put("d", d);
			if (e != Integer.MIN_VALUE)
				jsonObject.put("e", e);
			if (!f.equals(""))
				jsonObject.put("f", f);
			if (!g.equals(""))
				jsonObject.put("g", g);
			if (!h.equals(""))
				jsonObject.put("h", h);
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Returns an empty object; the stored session is serialized by the static buildSessionJson
	 * instead.
	 */
	@Override
	public JSONObject toJson() {
		JSONObject jsonObject = new JSONObject();
		return jsonObject;
	}

	@Override
	public String getJsonKey() {
		return sessionName;
	}

}
