package com.peldevik.sdk.common.entity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static accessors over the "csdkbaseinfo" preferences file. Each getter reads one fixed key and
 * returns its stored value, or a default when the key is unset.
 */
public class BaseInfoStore {
	
	public static boolean debugMode = false;
	public static int sdkVersion = 41200;
	public static int initState = 0;
	
	public static String getBaseInfoA(Context context){
		String baseInfoA = getString(context, "a");
		return baseInfoA;
	}
	
	public static String getBaseInfoB(Context context){
		String baseInfoB = getString(context, "b");
		return baseInfoB;
	}
	
	public static String getBaseInfoG(Context context){
		String baseInfoG = getString(context, "g");
		return baseInfoG;
	}
	
	public static String getBaseInfoF(Context context){
		String baseInfoF = getString(context, "f");
		return baseInfoF;
	}
	
	public static String getBaseInfoE(Context context){
		String baseInfoE = getString(context, "e");
		return baseInfoE;
	}
	
	public static String getBaseInfoC(Context context){
		String baseInfoC = getString(context, "c");
		return baseInfoC;
	}
	
	public static String getBaseInfoM(Context context){
		String baseInfoM = getString(context, "m");
		return baseInfoM;
	}
	
	public static String getBaseInfoS(Context context){
		String baseInfoS = getString(context, "s");
		return baseInfoS;
	}
	
	public static String getBaseInfoAa(Context context){
		String baseInfoAa = getString(context, "aa");
		return baseInfoAa;
	}
	
	public static String getBaseInfoD(Context context){
		String baseInfoD = getString(context, "d");
		return baseInfoD;
	}
	
	/**
	 * This is the only int getter, so "h" must be stored as an int. SharedPreferences.getInt
	 * throws ClassCastException if the key holds another type.
	 */
	public static int getBaseInfoH(Context context){
		int baseInfoH = getInt(context, "h");
		return baseInfoH;
	}
	
	public static String getBaseInfoZ(Context context){
		String baseInfoZ = getString(context, "z");
		return baseInfoZ;
	}
	
	public static String getBaseInfoN(Context context){
		String baseInfoN = getString(context, "n");
		return baseInfoN;
	}
	
	public static String getBaseInfoO(Context context){
		String baseInfoO = getString(context, "o");
		return baseInfoO;
	}
	
	/**
	 * Returns "" when the context is null or the key has no stored value.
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
	 * 0x80000000 is Integer.MIN_VALUE and marks "not set", the same marker SessionEntity uses. A
	 * stored MIN_VALUE can't be told apart from absence.
	 */
	public static int getInt(Context context, String key){
		int baseValue = 0x80000000;
		if(context != null){
			SharedPreferences sdkBaseInfo = context.getSharedPreferences("csdkbaseinfo", Context.MODE_PRIVATE);
			if(sdkBaseInfo != null){
				baseValue = sdkBaseInfo.getInt(key, 0x80000000);
			}
		}
		return baseValue;
	}
}
