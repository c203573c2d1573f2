/*
 * Prepaid card payment view. onShow wires the clicks, presets the amount from cpPayment and sets
 * hints and maximum lengths for the card type. Confirm runs checkCardInput and then starts
 * CardOrderTask under a progress dialog. orderNo, orderInfo, progressDialog and handler are shared
 * state for CardOrderTask, CardSubmitThread and CardSubmitResultTask.
 */
package com.peldevik.sdk.pay.card;

import android.app.Dialog;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import com.peldevik.sdk.common.dialog.WaitingDialogs;
import com.peldevik.sdk.common.util.StringUtil;
import com.peldevik.sdk.pay.PayActivity;
import com.peldevik.sdk.pay.common.entity.PayRequest;
import com.peldevik.sdk.pay.common.poll.PayPollUtil;
import com.peldevik.sdk.pay.common.views.AmountSelectDialog;
import com.peldevik.sdk.pay.common.views.PayDetailView;
import com.peldevik.sdk.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class CardPayView extends PayDetailView implements View.OnClickListener {

	String orderNo;

	Dialog progressDialog;

	/**
	 * Bound to the looper of the thread that builds the view; CardSubmitThread posts
	 * CardSubmitResultTask here so the dialog and toasts run on that thread.
	 */
	Handler handler = new Handler();

	PayRequest orderInfo;

	public CardPayView(PayActivity payActivity, int type) {
		super(payActivity, type);
	}

	private void initCardInputs() {
		confirmBtn.setOnClickListener(this);
		chargeMoneyImg.setOnClickListener(this);

		// The amount is locked only when both cpPayment's payType and quantity are non-zero; a
		// quantity of 0 leaves the field editable.
		moneyEdit.setText(String.valueOf(cpPayment.getQuantity()));
		if (cpPayment.getPayType() != 0 && cpPayment.getQuantity() != 0) {// 当后台设置不允许用户自己输金额时，金额项不允许输入，不能点击
			moneyEdit.setEnabled(false);
			chargeMoneyImg.setEnabled(false);
		}

		// 设置充值卡支付的不同规则
		if (chargeInfo.getPayType() == 6) {
			cardNumEdit.setHint(payActivity.getResources().getString(ResUtil.getStringId(payActivity, "slyx_pay_cardnumhint_lt")));
			// Each filter's maximum equals the exact length checkCardInput later demands: type 6
			// is 15 for the number and 19 for the password, type 3 is 17 and 18. Other types keep
			// their default hints and no filter.
			InputFilter[] filters = { new InputFilter.LengthFilter(15) };
			cardNumEdit.setFilters(filters);

			cardPwdEdit.setHint(payActivity.getResources().getString(ResUtil.getStringId(payActivity, "slyx_pay_cardpwdhint_lt")));
			InputFilter[] cardPwdEditfilters = { new InputFilter.LengthFilter(
					19) };
			cardPwdEdit.setFilters(cardPwdEditfilters);
		} else if (chargeInfo.getPayType() == 3) {
			cardNumEdit.setHint(payActivity.getResources().getString(ResUtil.getStringId(payActivity, "slyx_pay_cardnumhint_yd")));
			InputFilter[] filters = { new InputFilter.LengthFilter(17) };
			cardNumEdit.setFilters(filters);

			cardPwdEdit.setHint(payActivity.getResources().getString(ResUtil.getStringId(payActivity, "slyx_pay_cardpwdhint_yd")));
			InputFilter[] cardPwdEditfilters = { new InputFilter.LengthFilter(
					18) };
			cardPwdEdit.setFilters(cardPwdEditfilters);
		}
	}

	final String getCardNumber() {
		return cardNumEdit.getText().toString();
	}

	final String getCardPassword() {
		return cardPwdEdit.getText().toString();
	}

	@Override
	public void onShow() {
		initCardInputs();

	}

	public boolean checkCardInput() {
		// Checks run in order: number empty, number length, password empty, password length,
		// amount empty, amount numeric. The first failure toasts and returns false. For example,
		// type 3 with a 16-character number stops at the length check. Only passing all checks
		// sets true.
		boolean isCommit = false;// 是否提交网络前的验证，默认为false

		// 验证卡密与金额
		if (TextUtils.isEmpty(getCardNumber())) {
			PayPollUtil.showToast(payActivity, payActivity.getResources().getString(ResUtil.getStringId(payActivity, "slyx_pay_cardnum_not_null")));
		} else {

			int cardNumberLength = getCardNumber().length();
			// Only types 3 and 6 have a length rule; other types accept any non-empty number.
			switch (chargeInfo.getPayType()) {
			case 3:// 移动充值卡
				if (cardNumberLength != 17) {
					PayPollUtil.showToast(
							payActivity,
							payActivity.getResources().getString(
									ResUtil.getStringId(payActivity, "slyx_pay_cardnumwain_yd")));
					return isCommit;
				}
				break;

			case 6:// 联通充值卡
				if (cardNumberLength != 15) {
					PayPollUtil.showToast(
							payActivity,
							payActivity.getResources().getString(
									ResUtil.getStringId(payActivity, "slyx_pay_cardnumwain_lt")));
					return isCommit;
				}
				break;

			default:
				break;
			}

			if (TextUtils.isEmpty(getCardPassword())) {
				PayPollUtil.showToast(payActivity,
						payActivity.getResources().getString(
								ResUtil.getStringId(payActivity, "slyx_pay_cardpwd_not_null")));
			} else {
				int cardPasswordLength = getCardPassword().length();
				switch (chargeInfo.getPayType()) {
				case 3:// 移动充值卡
					if (cardPasswordLength != 18) {
						PayPollUtil.showToast(
								payActivity,
								payActivity.getResources()
										.getString(
												ResUtil.getStringId(payActivity, "slyx_pay_cardpwdwain_yd")));
						return isCommit;
					}
					break;

				case 6:// 联通充值卡
					if (cardPasswordLength != 19) {
						PayPollUtil.showToast(
								payActivity,
								payActivity.getResources()
										.getString(
												ResUtil.getStringId(payActivity, "slyx_pay_cardpwdwain_lt")));
						return isCommit;
					}
					break;

				default:
					break;
				}

				if (TextUtils.isEmpty(getAmountText())) {
					PayPollUtil.showToast(
							payActivity,
							payActivity.getResources().getString(
									ResUtil.getStringId(payActivity, "cmge_pay_paymoney_not_null")));
				} else {
					// Only this branch sets isCommit to true.
					if (StringUtil.isNumericCode(getAmountText())) {
						isCommit = true;
					} else {
						PayPollUtil.showToast(payActivity, payActivity.getResources().getString(ResUtil.getStringId(payActivity, "cmge_pay_paymoney_not_format")));
					}
				}

			}

		}
		return isCommit;
	}

	/**
	 * Builds the choices from chargeInfo's comma-separated feeCode. Each entry is trimmed and its
	 * last two characters dropped, so "1000, 3000" offers "10" and "30". Each entry therefore
	 * needs at least two characters.
	 */
	@Override
	protected void showAmountDialog() {
		List<String> amounts = new ArrayList<String>();
		String feeCode = chargeInfo.getFeeCode() ;
		if (!StringUtil.isBlank(feeCode)) {
			String[] codes = feeCode.split(",") ;
			if (codes != null) {
				for (String code : codes) {
					amounts.add(code.trim().substring(0, code.trim().length() - 2)) ;
				}
			}
		}
		

		// A blank feeCode leaves the list empty, so only a toast is shown.
		if (amounts.size() == 0) {
			PayPollUtil.showToast(payActivity, payActivity.getResources().getString(ResUtil.getStringId(payActivity, "cmge_pay_amount_not_select")));
			return;
		}

		AmountSelectDialog amountDialog = new AmountSelectDialog(payActivity, amounts,
				moneyEdit);

		amountDialog.show();

	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();

		if (viewId == ResUtil.getId(payActivity, "slyx_paydetail_confirm")) {
			if (checkCardInput()) {
				// Kept so CardOrderTask on failure or CardSubmitResultTask can close it.
				progressDialog = WaitingDialogs.showWaitingDialog(payActivity);

				new CardOrderTask(this).start();
			}
		} else if (viewId == ResUtil.getId(payActivity, "slyx_pay_chargemoney")) {
			showAmountDialog();
		}

	}

}
