/*
 * Reads values by short key from the private "csdkbaseinfo" preferences file. A missing string
 * comes back as "" and a missing int as Integer.MIN_VALUE. Each getBaseInfo accessor forwards a
 * fixed key to getString or getInt. Both helpers return those same defaults when the Context is
 * null. The three static fields are plain mutable globals shared by whatever reads them.
 */
package com.peldevik.sdk.common.entity;

import android.content.Context;
import android.content.SharedPreferences;

public class BaseInfoStore {
	
	public static boolean debugMode = false;
	public static int sdkVersion = 41200;
	public static int initState = 0;
	
	public static String getBaseInfoA(Context context){
		return getString(context, "a");
	}
	
	public static String getBaseInfoB(Context context){
		return getString(context, "b");
	}
	
	public static String getBaseInfoG(Context context){
		return getString(context, "g");
	}
	
	public static String getBaseInfoF(Context context){
		return getString(context, "f");
	}
	
	public static String getBaseInfoE(Context context){
		return getString(context, "e");
	}
	
	public static String getBaseInfoC(Context context){
		return getString(context, "c");
	}
	
	public static String getBaseInfoM(Context context){
		return getString(context, "m");
	}
	
	public static String getBaseInfoS(Context context){
		return getString(context, "s");
	}
	
	public static String getBaseInfoAa(Context context){
		return getString(context, "aa");
	}
	
	public static String getBaseInfoD(Context context){
		return getString(context, "d");
	}
	
	/**
	 * This is the only accessor read as an int; if a string were stored under "h",
	 * SharedPreferences.getInt would throw ClassCastException rather than fall back to the
	 * default.
	 */
	public static int getBaseInfoH(Context context){
		return getInt(context, "h");
	}
	
	public static String getBaseInfoZ(Context context){
		return getString(context, "z");
	}
	
	public static String getBaseInfoN(Context context){
		return getString(context, "n");
	}
	
	public static String getBaseInfoO(Context context){
		return getString(context, "o");
	}
	
	/**
	 * Opens the preferences file on every call. It is the same file LoginCommonEntity writes key
	 * "z" into, so getBaseInfoZ returns that value once it has been committed.
	 */
	public static String getString(Context context, String key){
		String baseValue = "";
		if(context != null){
			SharedPreferences sdkBaseInfo = context.getSharedPreferences("csdkbaseinfo", Context.MODE_PRIVATE);
			if(sdkBaseInfo != null){
				baseValue = sdkBaseInfo.getString(key, "");
			}
		}
		return baseValue;
	}
	
	/**
	 * Integer.MIN_VALUE marks "not set", the same marker SessionEntity uses. A
	 * stored MIN_VALUE can't be told apart from absence.
	 */
	public static int getInt(Context context, String key){
		int baseValue = Integer.MIN_VALUE;
		if(context != null){
			SharedPreferences sdkBaseInfo = context.getSharedPreferences("csdkbaseinfo", Context.MODE_PRIVATE);
			if(sdkBaseInfo != null){
				baseValue = sdkBaseInfo.getInt(key, Integer.MIN_VALUE);
			}
		}
		return baseValue;
	}
}
