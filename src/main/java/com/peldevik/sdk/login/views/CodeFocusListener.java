/*
 * Highlights the verification-code icon of its BindPhoneView while the code field has focus, and
 * clears it when focus leaves.
 */
package com.peldevik.sdk.login.views;

import android.view.View;

class CodeFocusListener implements View.OnFocusChangeListener {

	final BindPhoneView owner;

	CodeFocusListener(BindPhoneView outer) {
		this.owner = outer;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			owner.codeImage.setSelected(true);
		} else {
			owner.codeImage.setSelected(false);
		}

	}

}
