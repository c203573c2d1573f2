/*
 * Handles the SMS trigger broadcast and passes its outcome to SmsPayController.instance.
 */
package com.peldevik.sdk.pay.sms.entity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.pay.flow.SmsPayController;

public class SMSPayReceiver extends BroadcastReceiver {

	public final static String ACTION_SMS_TRIGGER = "action_sms_trigger";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The intent must carry extras, or getExtras() returns null and this line throws. An
		// absent cmdType reads as 0.
		int cmdType = intent.getExtras().getInt("cmdType");
		Logger.logError("receiver action -> " + action);
		Logger.logError("receiver cmdType -> " + cmdType);
		if (ACTION_SMS_TRIGGER.equals(action)) {
			// The result code set by the broadcast's sender; only Activity.RESULT_OK counts as
			// success.
			int resultCode = getResultCode();
			Logger.debug("resultCode: " + resultCode);
			if (resultCode == Activity.RESULT_OK) {
				if (SmsPayController.instance != null) {
					Logger.logError("receiver ***************************************");
					// cmdType 0 or 1 leads to reportSendResult(0); any other value, e.g. 2, leads
					// to finishSend(0).
					if (1 == cmdType || 0 == cmdType) {
						SmsPayController.instance.reportSendResult(0);
					} else {
						SmsPayController.instance.finishSend(0);
					}

				} else {
					Logger.logError("payActivity instance is null");
				}
			} else {
				// On any non-OK code, reportSendResult(-1) is called whatever cmdType is, and only
				// if the controller exists.
				if (SmsPayController.instance != null)
					SmsPayController.instance.reportSendResult(-1);
			}

		}
	}

}
