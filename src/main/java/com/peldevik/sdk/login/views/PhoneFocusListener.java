/*
 * Highlights the phone icon of its BindPhoneView while the phone field has focus, and clears it
 * when focus leaves.
 */
package com.peldevik.sdk.login.views;

import android.view.View;

class PhoneFocusListener implements View.OnFocusChangeListener {

	final BindPhoneView owner;

	PhoneFocusListener(BindPhoneView outer) {
		this.owner = outer;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			owner.phoneImage.setSelected(true);
		} else {
			owner.phoneImage.setSelected(false);
		}

	}

}
