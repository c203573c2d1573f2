/*
 * Page that PayListView opens for payment ids 25, 26 and 28, showing a grid of options and an
 * optional reminder. createView finds the channel whose id matches the constructor's type.
 * initViews then shows that channel's help text as HTML in the reminder area, or hides the area,
 * and attaches a PayOptionAdapter. startPay hands a chosen TelecomPayItem to
 * PayActivity.startDoYysPay together with this page's type.
 */
package com.peldevik.sdk.pay.common.views;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevik.sdk.pay.PayActivity;
import com.peldevik.sdk.pay.PayPage;
import com.peldevik.sdk.pay.common.entity.PaymentChannels;
import com.peldevik.sdk.pay.common.entity.TelecomPayItem;
import com.peldevik.sdk.utils.ResUtil;

public class YysPayView extends PayPage {
	protected PayActivity payActivity;
	protected Context context;
	protected View rootView;

	private GridView optionsGrid;
	private int chargeType = 0;
	private RelativeLayout reminderLayout = null;
	private TextView reminderText = null;

	protected Dialog dialog = null;
	/**
	 * 选中的支付渠道的信息
	 */
	PaymentChannels chargeInfo;

	public YysPayView(PayActivity payActivity, int type) {
		this.payActivity = payActivity;
		this.chargeType = type;
		// The layout is inflated through this base context, while resource ids are looked up
		// through payActivity.
		context = this.payActivity.getBaseContext();

	}

	private void initViews() {
		reminderLayout = (RelativeLayout) rootView.findViewById(ResUtil.getId(payActivity, "slyx_yyspay_reminder"));
		reminderText = (TextView) rootView.findViewById(ResUtil.getId(payActivity, "slyx_yys_help_info"));
		// A null chargeInfo, null help text or empty help text only hides the reminder here; none
		// of them throws.
		if (chargeInfo != null && chargeInfo.getHelpInfo() != null && !"".equals(chargeInfo.getHelpInfo())) {
			reminderLayout.setVisibility(View.VISIBLE);
			reminderText.setText(Html.fromHtml(chargeInfo.getHelpInfo()));
		} else {
			reminderLayout.setVisibility(View.GONE);
		}

		optionsGrid = (GridView) rootView.findViewById(ResUtil.getId(payActivity, "cmge_yys_options_gv"));
		optionsGrid.setAdapter(new PayOptionAdapter(this));

	}

	@Override
	public View createView() {
		rootView = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(payActivity, "slyx_yys_pay"), null);
		// The first matching id wins; with no match, chargeInfo stays null.
		for (PaymentChannels info : payActivity.chargeLists) {
			if (info.getPaymentId() == chargeType) {
				chargeInfo = info;
				break;
			}
		}
		initViews();

		return rootView;
	}

	/**
	 * Empty, and createView never calls it.
	 */
	@Override
	public void onShow() {

	}

	void startPay(TelecomPayItem item) {

		// This page always passes false as the third argument.
		payActivity.startDoYysPay(item, chargeType, false);
	}
}
