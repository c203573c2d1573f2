/*
 * Web variant of the payment detail view. Its confirm button checks the amount, shows a waiting
 * dialog and starts WebPayQueryTask, which opens a WebViewActivity. Results come back through
 * resultHandler. The task fills transId and payOrder, and ResultHandler reads them.
 */
package com.peldevik.sdk.pay.web;

import android.os.Handler;
import android.view.View;

import com.peldevik.sdk.common.dialog.WaitingDialogs;
import com.peldevik.sdk.pay.PayActivity;
import com.peldevik.sdk.pay.common.entity.PayRequest;
import com.peldevik.sdk.pay.common.views.PayDetailView;
import com.peldevik.sdk.utils.ResUtil;

public class WebPayDialog extends PayDetailView implements View.OnClickListener {

	String transId;

	PayRequest payOrder;

	/**
	 * The no-argument Handler constructor binds to the constructing thread's Looper, so the dialog
	 * must be built on a thread that has one, such as the main thread.
	 */
	Handler resultHandler = new ResultHandler(this);

	public WebPayDialog(PayActivity payActivity, int chargeType) {
		super(payActivity, chargeType);
	}

	@Override
	public void onShow() {
		initViews();

	}

	public void initViews() {
		confirmBtn.setOnClickListener(this);
		chargeMoneyImg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResUtil.getId(payActivity, "slyx_paydetail_confirm")) {
			if (checkAmount()) {
				// Kept in the inherited dialog field so that WebPayQueryTask can dismiss it.
				dialog = WaitingDialogs.showWaitingDialog(payActivity);
				new WebPayQueryTask(this).start();
			}
		} else if (id == ResUtil.getId(payActivity, "slyx_pay_chargemoney")) {
			showAmountDialog();
		}
	}
}
