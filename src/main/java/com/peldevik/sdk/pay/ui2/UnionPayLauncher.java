/*
 * Opens the UnionPay payment screen through UPPayAssistEx for transaction number tn, in the mode
 * given by one of the two constants.
 */
package com.peldevik.sdk.pay.ui2;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public class UnionPayLauncher {

	public final static String MODE_TEST = "01";

	public final static String MODE_RELEASE = "00";

	public static void startPay(Activity activity, String tn, String mode) {
		UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null,
				tn, mode);
	}
}
