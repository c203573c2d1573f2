/*
 * Build-time feature switches. As static final booleans they are compile-time constants, so code
 * guarded by a false switch can be dropped at compile time. Only local notifications are turned
 * on.
 */
package com.evtetec.starts;

public class StaRTSConfigs
{
    public static final boolean OVERSEA = false;

    public static final boolean HAS_GOOGLE_PLAY_SERVICE = false;

    public static final boolean ENABLE_GOOGLE_IAP = false;

    public static final boolean ENABLE_COM_SCORE = false;

    public static final boolean ENABLE_APPS_FLYER = false;

    public static final boolean ENABLE_GCM = false; // Google Cloud Messaging

    public static final boolean ENABLE_URBAN_AIRSHIP = false;

    public static final boolean ENABLE_LOCAL_NOTIFICATION = true;
    
    public static final boolean ENABLE_INMOBI = false;

    public static final boolean ENABLE_GOOGLE_PLAY_GAME_SERVICES = false;

    public static final boolean ENABLE_CHARTBOOST = false;
}
