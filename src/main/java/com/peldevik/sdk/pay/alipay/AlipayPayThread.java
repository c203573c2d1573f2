/*
 * Runs the Alipay SDK payment off the main thread and hands its raw result string to the view's
 * handler as a what = 1 message, which AlipayResultHandler parses.
 */
package com.peldevik.sdk.pay.alipay;

import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.peldevik.sdk.common.dialog.WaitingDialogs;
import com.peldevik.sdk.pay.common.entity.ChargeResponse;

class AlipayPayThread extends Thread {

	ChargeResponse payInfo;
	final AlipayPayView payView;

	public AlipayPayThread(AlipayPayView payView, ChargeResponse payInfo) {
		this.payView = payView;
		this.payInfo = payInfo;
	}

	@Override
	public void run() {

		PayTask alipay = new PayTask(payView.payActivity);
		// The waiting dialog is closed before the blocking pay() call starts.
		WaitingDialogs.dismissWaitingDialog(payView.dialog);
		String result = alipay.pay(payInfo.getResultMsg());
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;

		payView.handler.sendMessage(msg);

	}

}
