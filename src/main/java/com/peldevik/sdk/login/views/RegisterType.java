/*
 * Maps each registration kind to the int code that RegisterView passes to RegisterTask as regType.
 */
package com.peldevik.sdk.login.views;

enum RegisterType {
	REG_TYPE_COMMONE(1),
	REG_TYPE_PHONE(2);
	public int value;

	RegisterType (int value) {
		this.value = value;
	}
}
