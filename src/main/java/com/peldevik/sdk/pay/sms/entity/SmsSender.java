/*
 * Sends billing SMS through SmsManager, each with a sent-status broadcast aimed at SMSPayReceiver.
 * Both public entry points go through send, which differs only in the port, text and cmdType
 * extra. Only sendSmsNow counts its sends on the SmsPayResult.
 */
package com.peldevik.sdk.pay.sms.entity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.telephony.SmsManager;

import com.peldevik.sdk.common.util.Logger;

/**
 * Sends the billing SMS. Its sent-broadcast reaches SMSPayReceiver with extra cmdType: 0 for a
 * step of a multi-step order (counted by reportSendResult), the pay type (17) for a single SMS
 * (which ends the send).
 */
public class SmsSender {

	/**
	 * Incremented on each send, so every PendingIntent gets its own request code and is not
	 * matched to an earlier one with the same intent.
	 */
	private static int requestCode = 0;

	/**
	 * Sends one command of a multi-step order and counts it in info.resultCode.
	 */
	public static boolean sendSmsNow(Activity activity, Handler handler, SmsPayResult info, SmsCommand cmd, int payMode) {
		// The count rises before sending, so a send that fails is counted too.
		info.resultCode++;
		return send(activity, cmd.getProductId(), cmd.getDesc(), 0);
	}

	/**
	 * Sends the single SMS of the selected price entry: its productName is the port, its transId
	 * the text.
	 */
	public static boolean sendSmsWithTimeout(Activity activity, Handler handler, SmsPayResult info, String orderId, int payType, int payMode) {
		return send(activity, info.getProductName(), info.getTransId(), payType);
	}

	private static boolean send(Activity activity, String port, String text, int cmdType) {
		Logger.logError("send sms to " + port);
		try {
			Intent sent = new Intent(SMSPayReceiver.ACTION_SMS_TRIGGER);
			sent.setClass(activity, SMSPayReceiver.class);
			sent.putExtra("cmdType", cmdType);
			PendingIntent sentIntent = PendingIntent.getBroadcast(activity, requestCode++, sent, 0);
			// No delivery intent is passed, so only the sent status comes back.
			SmsManager.getDefault().sendTextMessage(port, null, text, sentIntent, null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
