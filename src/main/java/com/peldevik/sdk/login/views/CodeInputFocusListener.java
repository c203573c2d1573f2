/*
 * Copies the code input's focus onto the code icon, so the icon is selected exactly while the
 * field holds focus.
 */
package com.peldevik.sdk.login.views;

import android.view.View;

class CodeInputFocusListener implements View.OnFocusChangeListener {

	final UnbindPhoneView owner;

	CodeInputFocusListener(UnbindPhoneView owner) {
		this.owner = owner;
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
