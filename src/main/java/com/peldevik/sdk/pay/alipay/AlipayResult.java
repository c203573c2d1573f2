/*
 * Keeps only the resultStatus code of an Alipay result string.
 */
package com.peldevik.sdk.pay.alipay;

import com.peldevik.sdk.common.util.StringUtil;

/**
 * The result string of an Alipay payment, "resultStatus={code};memo={...};result={...}".
 */
class AlipayResult {

	String resultStatus;

	AlipayResult(String raw) {
		// For "resultStatus={123};memo={}" this takes "123"; other parts of the string are
		// dropped.
		resultStatus = StringUtil.substringBetween(raw, "resultStatus={", "}");
	}
}
