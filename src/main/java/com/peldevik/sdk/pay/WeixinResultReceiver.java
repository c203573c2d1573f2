/*
 * Delivers a WeChat payment broadcast to the pay activity's current view, forwarding the APP_SIGN
 * string and RESULT int extras to that view's onPayResult.
 */
package com.peldevik.sdk.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.pay.weixin.WeixinPayView;

class WeixinResultReceiver extends BroadcastReceiver {

	final PayActivity activity;

	WeixinResultReceiver(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String appSign = intent.getExtras().getString("APP_SIGN");
		int result = intent.getExtras().getInt("RESULT");
		// The cast fails when another payment view is showing; that or any other exception is only
		// logged, and the result is dropped.
		try {
			WeixinPayView view = (WeixinPayView) activity.mCurrentView;
			view.onPayResult(result, appSign);

		} catch (Exception e) {
			Logger.logError("not weinxinPayView");
		}
	}
}
