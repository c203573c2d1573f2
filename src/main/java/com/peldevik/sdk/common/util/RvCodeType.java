/*
 * Verification-code purposes, each carrying its int code, 1 to 3, in a public field.
 */
package com.peldevik.sdk.common.util;

public enum RvCodeType
{
	RVCODE_BIND_PHONE_TYPE(1),//绑定手机
	RVCODE_REG_PHONE_TYPE(2),//手机注册
	RVCODE_FIND_PHONE_TYPE(3);//取回密码
	
	public int code;
	private RvCodeType(int code)
	{
		this.code = code;
	}
}
