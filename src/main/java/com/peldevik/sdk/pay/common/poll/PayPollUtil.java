/*
 * Static helpers for pay-page toasts and for the last pay type, stored as text through DeviceUtil
 * under one fixed key.
 */
package com.peldevik.sdk.pay.common.poll;

import android.content.Context;
import android.widget.Toast;

import com.peldevik.sdk.common.util.DeviceUtil;

/**
 * Toasts for the pay pages, and the pay type used last (recorded by PollThread), which the list
 * preselects.
 */
public class PayPollUtil {

	private static final String KEY_PAY_TYPE = "CMGE_LAST_PAY_TYPE";

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * -1 when nothing was recorded yet.
	 */
	public static int getSelectedPaymentId(Context context) {
		try {
			// A missing or non-numeric stored value makes parseInt throw, and the catch turns that
			// into -1; a stored "17" gives 17.
			return Integer.parseInt(DeviceUtil.getString(context, KEY_PAY_TYPE));
		} catch (Exception e) {
			return -1;
		}
	}

	public static void record(Context context, int payType) {
		// Saved as text, which getSelectedPaymentId parses back.
		DeviceUtil.saveString(context, KEY_PAY_TYPE, String.valueOf(payType));
	}
}
