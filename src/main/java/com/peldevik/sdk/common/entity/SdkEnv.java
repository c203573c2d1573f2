/*
 * Holds the SDK's mode and update state as statics; getDevEnv returns mode unchanged.
 */
package com.peldevik.sdk.common.entity;

/**
 * SDK运行环境: mode 与更新状态，getDevEnv() 作为 DevBase.p 上报
 */
public class SdkEnv {

	public static int mode = 0;

	// 2 = 有新版本, 0 = 无
	public static int updateState = 0;

	public static int getDevEnv() {
		return mode;
	}
}
