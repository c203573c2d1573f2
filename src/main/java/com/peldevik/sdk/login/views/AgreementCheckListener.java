/*
 * Enables the register button only while the agreement box is checked: checking makes submitButton
 * clickable with the active background, and unchecking makes it unclickable with the disabled one.
 * Padding is reset to zero after each background change, because setting a drawable background
 * applies that drawable's own padding.
 */
package com.peldevik.sdk.login.views;

import android.widget.CompoundButton;

import com.peldevik.sdk.utils.ResUtil;

class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {

	final RegisterView parent;

	AgreementCheckListener(RegisterView parent) {
		this.parent  = parent;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			parent.submitButton.setClickable(true);
			parent.submitButton.setBackgroundDrawable(parent.getResources().getDrawable(
					ResUtil.getDrawableId(
							parent.activity, "slyx_login_bt_l")));
			parent.submitButton.setPadding(0, 0, 0, 0);
		} else {
			parent.submitButton.setClickable(false);
			parent.submitButton.setBackgroundDrawable(parent.getResources().getDrawable(
					ResUtil.getDrawableId(
							parent.activity, "slyx_btn_res_no")));
			parent.submitButton.setPadding(0, 0, 0, 0);
		}
	}

}
