/*
 * One static switch for the customer-service area, hidden at its initial 0.
 */
package com.peldevik.sdk.common.entity;

/**
 * 客服界面开关: 0 = 隐藏服务区
 */
public class ServiceConfig {

	public static int serviceFlag = 0;
}
