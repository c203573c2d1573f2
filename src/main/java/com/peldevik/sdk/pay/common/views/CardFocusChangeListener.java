/*
 * Swaps the icon next to each of the three PayDetailView input fields between a highlighted
 * drawable while the field has focus and a plain one when focus leaves. The view's id is matched
 * against ids resolved by name on each call, and views with any other id are ignored.
 */
package com.peldevik.sdk.pay.common.views;

import android.view.View;

import com.peldevik.sdk.utils.ResUtil;

/**
 * 
 * 输入框焦点变化监听
 * 
 */
class CardFocusChangeListener implements View.OnFocusChangeListener {

	final PayDetailView owner;

	CardFocusChangeListener(PayDetailView owner) {
		this.owner = owner;
	}

	public void onFocusChange(View view, boolean hasFocus) {

		// Ids are compared with an if-else chain because they are resolved at runtime, and a
		// switch needs constant labels.
		int id = view.getId();
		if (id == ResUtil.getId(owner.payActivity, "slyx_paydetail_cardnum")) {
			if (hasFocus) {
				// Reads owner.cardNumImg and the other image fields, so initViews must have
				// assigned them before any focus event arrives.
				owner.cardNumImg.setBackgroundDrawable(owner.payActivity.getResources().getDrawable(ResUtil.getDrawableId(owner.payActivity, "slyx_pay_card_sel")));
			} else {
				owner.cardNumImg.setBackgroundDrawable(owner.payActivity.getResources().getDrawable(ResUtil.getDrawableId(owner.payActivity, "slyx_pay_card")));
			}
		} else if (id == ResUtil.getId(owner.payActivity, "slyx_paydetail_cardpwd")) {
			if (hasFocus) {
				owner.cardPwdImg.setBackgroundDrawable(owner.payActivity.getResources().getDrawable(ResUtil.getDrawableId(owner.payActivity, "slyx_img_lock_sel")));
			} else {
				owner.cardPwdImg.setBackgroundDrawable(owner.payActivity.getResources().getDrawable(ResUtil.getDrawableId(owner.payActivity, "slyx_img_lock")));
			}
		}

		else if (id == ResUtil.getId(owner.payActivity, "slyx_paydetail_money")) {
			if (hasFocus) {
				owner.moneyImg.setBackgroundDrawable(owner.payActivity.getResources().getDrawable(ResUtil.getDrawableId(owner.payActivity, "slyx_pay_money_bg_sel")));
			} else {
				owner.moneyImg.setBackgroundDrawable(owner.payActivity.getResources().getDrawable(ResUtil.getDrawableId(owner.payActivity, "slyx_pay_money_bg")));
			}
		}

	}

}
