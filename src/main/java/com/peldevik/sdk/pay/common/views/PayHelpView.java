/*
 * Page that shows PayActivity's help text, parsed as HTML; PayListView puts it on the right when
 * no default channel is found. A null helpInfo is replaced by an empty string before it is passed
 * to Html.fromHtml.
 */
package com.peldevik.sdk.pay.common.views;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.peldevik.sdk.pay.PayActivity;
import com.peldevik.sdk.pay.PayPage;
import com.peldevik.sdk.utils.ResUtil;

/**
 * 
 * 显示支付类型说明
 * 
 * 
 */

public class PayHelpView extends PayPage {

	protected PayActivity payActivity;
	protected TextView helpText;

	public PayHelpView(PayActivity payActivity) {
		this.payActivity = payActivity;
	}

	@Override
	public View createView() {
		View view = LayoutInflater.from(payActivity).inflate(ResUtil.getLayoutId(payActivity, "slyx_pay_help_view"), null);
		helpText = (TextView) view.findViewById(ResUtil.getId(payActivity, "cmge_pay_help"));

		String helpInfo = "";
		if (payActivity.helpInfo != null) {
			helpInfo = payActivity.helpInfo;
		}
		helpText.setText(Html.fromHtml(helpInfo));
		onShow();
		return view;

	}

	/**
	 * Overridden with an empty body, so the onShow call in createView has no effect here.
	 */
	@Override
	public void onShow() {

	}

}
