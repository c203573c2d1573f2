/*
 * Page listing the payment channels; choosing one replaces PayActivity's right-hand page with that
 * channel's page. createView inflates the grid, then onShow builds a fresh PayListAdapter over
 * payActivity.chargeLists, attaches the click listener and runs selectDefault. onChargeSelected
 * maps a payment id to a page class and records the position that the adapter highlights. It then
 * invalidates the adapter so the rows redraw.
 */
package com.peldevik.sdk.pay.common.views;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.peldevik.sdk.pay.PayActivity;
import com.peldevik.sdk.pay.PayPage;
import com.peldevik.sdk.pay.alipay.AlipayPayView;
import com.peldevik.sdk.pay.card.CardPayView;
import com.peldevik.sdk.pay.common.entity.PaymentChannels;
import com.peldevik.sdk.pay.common.poll.PayPollUtil;
import com.peldevik.sdk.pay.result.JdPayView;
import com.peldevik.sdk.pay.qqpay.QqPayView;
import com.peldevik.sdk.pay.flow.SmsPayController;
import com.peldevik.sdk.pay.ui.PayDialog;
import com.peldevik.sdk.pay.web.WebPayDialog;
import com.peldevik.sdk.pay.weixin.WeixinPayView;
import com.peldevik.sdk.utils.ResUtil;

/**
 * 支付方式列表界面
 * 
 * 
 */
public class PayListView extends PayPage {

	View rootView;
	PayGridView listView;
	PayActivity payActivity;
	PayListAdapter adapter;
	/**
	 * Shared with PayListAdapter, which highlights the row at this position; -1 highlights none.
	 */
	int selectedPosition = -1;// 选中的座标地址

	public PayListView(PayActivity payActivity) {
		this.payActivity = payActivity;
	}

	/**
	 * 根据选中的id去初始化界面
	 * 
	 * @param charge
	 * @param position
	 */
	final void onChargeSelected(PaymentChannels charge, int position) {
		PayPage page = null;
		int id = charge.getPaymentId();

		// Ids 3 and 6 share the card page, and ids 25, 26 and 28 share YysPayView; ids 14 and 15
		// use two different classes that are both named PayDialog.
		switch (id) {
		case 3:
		case 6:
			page = new CardPayView(payActivity, id);
			payActivity.replaceRight(page);
			break;

		case 13:
			page = new AlipayPayView(payActivity, id);
			payActivity.replaceRight(page);
			break;
		case 14:
			page = new PayDialog(payActivity, id);
			payActivity.replaceRight(page);
			break;
		case 15:
			page = new com.peldevik.sdk.pay.ui2.PayDialog(payActivity, id);
			payActivity.replaceRight(page);
			break;
		case 17:
			page = new SmsPayController(payActivity, charge.getPaymentId(), 1);
			payActivity.replaceRight(page);
			break;

		case 21:// web页面支付
			page = new WebPayDialog(payActivity, id);
			payActivity.replaceRight(page);
			break;

		case 80: // 京东
			page = new JdPayView(payActivity, id);
			payActivity.replaceRight(page);
			break;

		case 22: // 微信支付
			page = new WeixinPayView(payActivity, id);
			payActivity.replaceRight(page);
			break;

		case 70: // qq钱包支付
			page = new QqPayView(payActivity, id);
			payActivity.replaceRight(page);
			break;

		case 25:
		case 26:
		case 28:
			page = new YysPayView(payActivity, id);
			payActivity.replaceRight(page);
			break;

		// An unknown id leaves the right-hand page as it was but still moves the highlight to the
		// tapped row.
		default:
			break;
		}

		selectedPosition = position;

		// Makes every visible row rebind, so the old highlight clears and the new one appears.
		adapter.notifyDataSetInvalidated();

	}

	@Override
	public View createView() {

		rootView = LayoutInflater.from(payActivity).inflate(ResUtil.getLayoutId(payActivity, "slyx_pay_paylist_view"), null);
		listView = (PayGridView) rootView.findViewById(ResUtil.getId(payActivity, "slyx_paylist"));

		onShow();
		return rootView;
	}

	@Override
	public void onShow() {
		// Each onShow builds a new adapter, so selectDefault and later taps read the current
		// chargeLists.
		adapter = new PayListAdapter(this, payActivity.chargeLists);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);

		selectDefault();

	}
	
	/**
	 * 默认选中的
	 */
	public void selectDefault() {
		
		PaymentChannels defaultChannel = null;
		int position = -1;

		int defPayId = PayPollUtil.getSelectedPaymentId(payActivity);

		int count = adapter.getCount();
		// The loop does not break, so with duplicate ids the last match wins: ids [3, 13, 3] with
		// a default of 3 select position 2.
		for (int i = 0; i < count; i++) {

			PaymentChannels channel = (PaymentChannels) adapter.getItem(i);

			if (defPayId == channel.getPaymentId()) {
				defaultChannel = channel;
				position = i;
			}
		}

		// A match takes the same path as a tap and opens that channel's page; with no match, the
		// help page is shown and nothing is highlighted.
		if (defaultChannel != null && position != -1) {
			onChargeSelected(defaultChannel, position);
		}

		else {
			PayHelpView helpView = new PayHelpView(payActivity);
			payActivity.replaceRight(helpView);
		}
		
	}

	/**
	 * Field initializer, so it is set before createView or onShow can use it.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new PayListItemClickListener(this);

}
