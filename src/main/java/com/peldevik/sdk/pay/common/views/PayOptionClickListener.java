/*
 * Click listener that ties one TelecomPayItem to the adapter that built its button.
 */
package com.peldevik.sdk.pay.common.views;

import android.view.View;

import com.peldevik.sdk.pay.common.entity.TelecomPayItem;

/**
 * 运营商支付选项按钮的点击事件
 */
class PayOptionClickListener implements View.OnClickListener {

	final PayOptionAdapter adapter;
	final TelecomPayItem item;

	PayOptionClickListener(PayOptionAdapter adapter, TelecomPayItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// The item is fixed when the listener is made, so each option button starts pay for its
		// own item through the adapter's owner.
		adapter.owner.startPay(item);
	}
}
