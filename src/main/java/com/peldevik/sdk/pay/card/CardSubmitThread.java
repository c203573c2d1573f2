/*
 * Background thread that fetches text lines for the given value through LoginApi and posts a
 * CardSubmitResultTask to the view's handler. An exception posts it with null, so the dialog still
 * closes.
 */
package com.peldevik.sdk.pay.card;

import com.peldevik.sdk.login.request2.LoginApi;

import java.util.List;

class CardSubmitThread extends Thread {

	String orderNo;

	final CardPayView payView;

	public CardSubmitThread(CardPayView payView, String orderNo) {
		this.payView = payView;
		this.orderNo = orderNo;
	}

	@Override
	public void run() {
		try {
			List result = LoginApi.getInstance(payView.payActivity).fetchTextLines(orderNo);
			payView.handler.post(new CardSubmitResultTask(this, result));
		} catch (Exception e) {
			e.printStackTrace();
			payView.handler.post(new CardSubmitResultTask(this, null));
		}
	}
}
