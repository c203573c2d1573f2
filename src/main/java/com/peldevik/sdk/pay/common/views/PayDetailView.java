/*
 * Base page for the detail screen of one payment channel inside PayActivity. createView inflates
 * the layout and takes the activity's SMS channel info and cppayment. It picks the channel whose
 * payment id equals the type given to the constructor. initViews then binds the widgets and shows
 * or hides sections by that id. Subclasses get the amount helpers: showAmountDialog offers the
 * channel's fee codes in an AmountSelectDialog that writes into moneyEdit, and checkAmount
 * validates that field with toasts.
 */
package com.peldevik.sdk.pay.common.views;

import android.app.Dialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevik.sdk.common.entity.BaseInfoStore;
import com.peldevik.sdk.common.util.StringUtil;
import com.peldevik.sdk.pay.PayActivity;
import com.peldevik.sdk.pay.PayPage;
import com.peldevik.sdk.pay.common.entity.ChargeParams;
import com.peldevik.sdk.pay.common.entity.PaymentChannels;
import com.peldevik.sdk.pay.common.poll.PayPollUtil;
import com.peldevik.sdk.pay.sms.entity.SmsPayResult;
import com.peldevik.sdk.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付详情界面
 * 
 */
public abstract class PayDetailView extends PayPage {

	/**
	 * Public so that the listener classes in this package can resolve ids and drawables through
	 * it.
	 */
	public PayActivity payActivity;
	protected View rootView;

	protected RelativeLayout moneyLayout;
	protected LinearLayout cardLayout;
	protected LinearLayout smsChannelLayout;
	protected LinearLayout smsPayInfoLayout;
	protected LinearLayout confirmLayout;

	protected PayGridView smsChannelGrid;
	protected EditText cardNumEdit;
	protected ImageView cardNumImg;
	protected EditText cardPwdEdit;
	protected ImageView cardPwdImg;
	protected EditText moneyEdit;
	protected ImageView moneyImg;
	protected Button confirmBtn;
	protected ImageView chargeMoneyImg;// 修改价格

	protected TextView helpText;
	/**
	 * Copied from payActivity.channelInfo in createView.
	 */
	protected SmsPayResult[] channelInfos;

	/**
	 * 选中的支付渠道的信息
	 */
	public PaymentChannels chargeInfo;
	/**
	 * cppayment对象的值
	 */
	public ChargeParams cpPayment;

	public Dialog dialog;
	/**
	 * 支付类型id
	 */
	protected int chargeType;

	/**
	 * Only stores the arguments; no view exists until createView runs.
	 */
	public PayDetailView(PayActivity payActivity, int type) {
		this.payActivity = payActivity;
		this.chargeType = type;
	}

	/**
	 * Must run after rootView, chargeInfo and cpPayment are set, which createView does. If no
	 * channel matched chargeType, chargeInfo is null and the first getPaymentId call throws.
	 */
	private void initViews() {

		moneyLayout = (RelativeLayout) rootView.findViewById(ResUtil.getId(payActivity, "slyx_pay_money_layout"));
		cardLayout = (LinearLayout) rootView.findViewById(ResUtil.getId(payActivity, "slyx_pay_card_layout"));
		smsChannelLayout = (LinearLayout) rootView.findViewById(ResUtil.getId(payActivity, "slyx_sms_channel_layout"));
		smsPayInfoLayout = (LinearLayout) rootView.findViewById(ResUtil.getId(payActivity, "slyx_sms_pay_info_layout"));
		confirmLayout = (LinearLayout) rootView.findViewById(ResUtil.getId(payActivity, "slyx_paydetail_confirm_layout"));

		smsChannelGrid = (PayGridView) rootView.findViewById(ResUtil.getId(payActivity, "cmge_pay_detail_smschannel"));
		cardNumEdit = (EditText) rootView.findViewById(ResUtil.getId(payActivity, "slyx_paydetail_cardnum"));
		// focusListener is declared below but is a field initializer, so it is already set when
		// the constructor finishes and is non-null here.
		cardNumEdit.setOnFocusChangeListener(focusListener);
		cardNumImg = (ImageView) rootView.findViewById(ResUtil.getId(payActivity, "slyx_paydetail_cardnum_img"));
		cardPwdEdit = (EditText) rootView.findViewById(ResUtil.getId(payActivity, "slyx_paydetail_cardpwd"));
		cardPwdEdit.setOnFocusChangeListener(focusListener);
		cardPwdImg = (ImageView) rootView.findViewById(ResUtil.getId(payActivity, "slyx_paydetail_cardpwd_img"));
		moneyEdit = (EditText) rootView.findViewById(ResUtil.getId(payActivity, "slyx_paydetail_money"));
		moneyEdit.setOnFocusChangeListener(focusListener);
		moneyImg = (ImageView) rootView.findViewById(ResUtil.getId(payActivity, "slyx_paydetail_money_img"));
		chargeMoneyImg = (ImageView) rootView.findViewById(ResUtil.getId(payActivity, "slyx_pay_chargemoney"));

		confirmBtn = (Button) rootView.findViewById(ResUtil.getId(payActivity, "slyx_paydetail_confirm"));

		helpText = (TextView) rootView.findViewById(ResUtil.getId(payActivity, "cmge_paydetail_help"));

		// Ids 6 and 3 show the card number and password fields plus amount and confirm; id 17
		// shows only the SMS channel and info sections; every other id shows amount and confirm
		// only.
		if (chargeInfo.getPaymentId() == 6 || chargeInfo.getPaymentId() == 3) {
			smsChannelLayout.setVisibility(View.GONE);
			smsPayInfoLayout.setVisibility(View.GONE);
			cardLayout.setVisibility(View.VISIBLE);
			moneyLayout.setVisibility(View.VISIBLE);
			confirmLayout.setVisibility(View.VISIBLE);
		} else if (chargeInfo.getPaymentId() == 17) {

			smsChannelLayout.setVisibility(View.VISIBLE);
			smsPayInfoLayout.setVisibility(View.VISIBLE);
			cardLayout.setVisibility(View.GONE);
			moneyLayout.setVisibility(View.GONE);
			confirmLayout.setVisibility(View.GONE);
		} else {
			smsChannelLayout.setVisibility(View.GONE);
			smsPayInfoLayout.setVisibility(View.GONE);
			cardLayout.setVisibility(View.GONE);
			moneyLayout.setVisibility(View.VISIBLE);
			confirmLayout.setVisibility(View.VISIBLE);
		}

		// The amount field starts with the cpPayment quantity, so a quantity of 0 shows "0".
		moneyEdit.setText(String.valueOf(cpPayment.getQuantity()));

		// Help text is parsed as HTML; when it is null or empty, the layout's own text stays.
		if (chargeInfo.getHelpInfo() != null && !"".equals(chargeInfo.getHelpInfo())) {
			helpText.setText(Html.fromHtml(chargeInfo.getHelpInfo()));
		}

		// When both quantity and pay type are non-zero, the amount is fixed and both the field and
		// the change-price image are disabled. For example, quantity 10 with pay type 0 leaves
		// both editable.
		if (cpPayment.getQuantity() != 0 && cpPayment.getPayType() != 0) {
			moneyEdit.setEnabled(false);
			chargeMoneyImg.setEnabled(false);
		}

		BaseInfoStore.getBaseInfoN(payActivity.getBaseContext());

	}

	private View.OnFocusChangeListener focusListener = new CardFocusChangeListener(this);
	private View.OnClickListener clickListener = new UserServiceClickListener(this);

	@Override
	public View createView() {
		rootView = LayoutInflater.from(payActivity).inflate(ResUtil.getLayoutId(payActivity, "slyx_pay_paydetail_view"), null);

		channelInfos = payActivity.channelInfo;
		// The first channel with a matching id wins; with no match, chargeInfo keeps its previous
		// value, which is null on the first call.
		for (PaymentChannels info : payActivity.chargeLists) {
			if (info.getPaymentId() == chargeType) {

				chargeInfo = info;
				break;
			}
		}

		cpPayment = payActivity.cppayment;

		// initViews runs before onShow, so an onShow override finds the widgets already bound.
		initViews();
		onShow();
		return rootView;
	}

	/**
	 * 
	 * 弹出提示
	 * 
	 * @param msg
	 */
	public void showToast(String msg) {
		PayPollUtil.showToast(payActivity, msg);
	}

	/**
	 * Builds the choices from the channel's comma-separated fee code, dropping the last two
	 * characters of each trimmed entry: "1000, 2000" gives "10" and "20". Every entry must be at
	 * least two characters long or substring throws. A missing or blank fee code gives an empty
	 * list, which shows a toast instead of the dialog.
	 */
	protected void showAmountDialog() {

		List<String> amountList = new ArrayList<String>();

		String feecode = chargeInfo.getFeeCode();

		if (!StringUtil.isBlank(feecode)) {
			String[] codes = feecode.split(",");
			if (codes != null) {
				for (String code : codes) {
					amountList.add(code.trim().substring(0, code.trim().length() - 2));
				}
			}
		}

		if (amountList.size() == 0) {
			showToast(payActivity.getResources().getString(ResUtil.getStringId(payActivity, "cmge_pay_amount_not_select")));
		} else {
			// The dialog writes the chosen amount into moneyEdit; this local shadows the dialog
			// field, which is left unchanged.
			AmountSelectDialog dialog = new AmountSelectDialog(payActivity, amountList, moneyEdit);
			dialog.show();
		}
	}

	public boolean checkAmount() {
		boolean result = false;
		// Empty text toasts the not-null message. Text that StringUtil.isNumericCode rejects
		// toasts the format message. Only text that passes both checks returns true, so each call
		// shows at most one toast.
		if (TextUtils.isEmpty(getAmountText())) {
			PayPollUtil.showToast(payActivity, payActivity.getResources().getString(ResUtil.getStringId(payActivity, "cmge_pay_paymoney_not_null")));
		} else if (!StringUtil.isNumericCode(getAmountText())) {

			PayPollUtil.showToast(payActivity, payActivity.getResources().getString(ResUtil.getStringId(payActivity, "cmge_pay_paymoney_not_format")));
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Returns the text as typed, without trimming, so "10 " reaches isNumericCode with its
	 * trailing space.
	 */
	public String getAmountText() {
		return moneyEdit.getText().toString();
	}

}
