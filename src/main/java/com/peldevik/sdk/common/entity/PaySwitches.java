/*
 * Holds one static switch per payment type, all starting at 1, so every type is offered until its
 * switch is set to 0.
 */
package com.peldevik.sdk.common.entity;

/**
 * 各支付方式开关: 1 = 提供该支付方式, 0 = 不提供
 */
public class PaySwitches {

	public static int payType13 = 1;
	public static int payType14 = 1;
	public static int payType15 = 1;
	public static int payType21 = 1;
	public static int payType22 = 1;
	public static int payType3And6 = 1;
	public static int payType17 = 1;
	public static int payType25 = 1;
	public static int payType26 = 1;
	public static int payType28 = 1;
	public static int payType70 = 1;
	public static int payType80 = 1;
}
