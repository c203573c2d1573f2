/*
 * Checks login and registration input, returning the OK constant on success or else a localized
 * message looked up by string resource name. Callers show any result other than OK as the error.
 */
package com.peldevik.sdk.login.request2;

import android.content.Context;

import com.peldevik.sdk.common.util.ResourceUtil;
import com.peldevik.sdk.utils.ResUtil;

/**
 * 输入校验: 通过时返回 OK, 否则返回提示信息 (字符串资源)
 */
public class InputValidator {

	public static final String OK = "ok";

	/** 账号: 4-20 位字母、数字或下划线 */
	public static String checkUserName(String userName, Context context) {
		// Only the empty test trims; the pattern runs on the raw text, so a name with a leading
		// space is reported invalid rather than empty.
		if (userName == null || userName.trim().length() == 0) {
			return message(context, "slyx_validate_name_empty");
		}
		if (!userName.matches("^[A-Za-z0-9_]{4,20}$")) {
			return message(context, "slyx_validate_name_invalid");
		}
		return OK;
	}

	/** 密码: 6-20 位 */
	public static String checkPassword(String password, Context context) {
		if (password == null || password.length() == 0) {
			return message(context, "slyx_validate_password_empty");
		}
		// Length counts every character, spaces included, so six spaces pass, while a 5-character
		// or a 21-character password fails.
		if (password.length() < 6 || password.length() > 20) {
			return message(context, "slyx_validate_password_length");
		}
		return OK;
	}

	/** 手机号: 1 开头的 11 位数字 */
	public static String validatePhone(String phone, Context context) {
		if (phone == null || phone.trim().length() == 0) {
			return message(context, "slyx_validate_phone_empty");
		}
		// A leading 1 plus ten digits makes eleven, so 13800000000 passes and 1380000000 fails.
		if (!phone.matches("^1[0-9]{10}$")) {
			return message(context, "slyx_validate_phone_invalid");
		}
		return OK;
	}

	/** 验证码: 4-6 位数字 */
	public static String validateVcode(String vcode, Context context) {
		if (vcode == null || vcode.trim().length() == 0) {
			return message(context, "slyx_validate_vcode_empty");
		}
		// The pattern also runs on the untrimmed code, so 1234 passes and a padded value fails.
		if (!vcode.matches("^[0-9]{4,6}$")) {
			return message(context, "slyx_validate_vcode_invalid");
		}
		return OK;
	}

	private static String message(Context context, String name) {
		return ResourceUtil.getString(context, ResUtil.getStringId(context, name));
	}
}
