/*
 * Plain result holder that pay pages fill and pass on to the game's pay callback.
 */
package com.peldevik.sdk.pay.common.entity;

/**
 * A payment's result: statusCode 0 is paid, desc the text for the user, money the amount paid.
 */
public class PayCallbackInfo {

	public int statusCode;

	public String desc;

	public int money;

}
