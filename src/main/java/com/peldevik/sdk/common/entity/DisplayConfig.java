/*
 * Static switches for the login screen's layout, all starting at 0.
 */
package com.peldevik.sdk.common.entity;

/**
 * 登录界面显示开关 (编译期设置): 0 = 不显示登录标题、显示联系方式
 */
public class DisplayConfig {

	public static int displayMode = 0;
	public static int titleMode = 0;
	public static int contactMode = 0;
}
