/*
 * Alipay payment detail view. Confirm checks the amount, shows a waiting dialog and starts
 * OrderRequestTask. That task, AlipayPayThread and AlipayResultHandler then read and write
 * orderNo, orderInfo, dialog and handler here as shared state.
 */
package com.peldevik.sdk.pay.alipay;

import android.os.Handler;
import android.view.View;

import com.peldevik.sdk.common.dialog.WaitingDialogs;
import com.peldevik.sdk.pay.PayActivity;
import com.peldevik.sdk.pay.common.entity.PayRequest;
import com.peldevik.sdk.pay.common.views.PayDetailView;
import com.peldevik.sdk.utils.ResUtil;

public class AlipayPayView extends PayDetailView implements View.OnClickListener {

	/**
	 * 请求码
	 */
	private static final int PAY_REQUEST_CODE = 1;
	String orderNo;
	PayRequest orderInfo;
	private OrderRequestTask orderTask;

	/**
	 * Bound to the looper of the thread that builds the view, so AlipayPayThread's message is
	 * handled there.
	 */
	Handler handler = new AlipayResultHandler(this);

	public AlipayPayView(PayActivity payActivity, int type) {
		super(payActivity, type);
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
	public void onClick(View view) {
		int viewId = view.getId();

		if (viewId == ResUtil.getId(payActivity, "slyx_paydetail_confirm")) {// 支付宝支付
			if (checkAmount()) {
				// Kept in the inherited field so the task or the pay thread can close it later.
				dialog = WaitingDialogs.showWaitingDialog(payActivity);
				orderTask = new OrderRequestTask(this);
				orderTask.start();
			}

		} else if (viewId == ResUtil.getId(payActivity, "slyx_pay_chargemoney")) {
			showAmountDialog();
		}
	}

}
