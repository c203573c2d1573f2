/*
 * Toggles password visibility. The eye icon's selected state records whether the password is
 * shown. Each click flips that state, swaps the icon drawable and switches the password field
 * between masked text input and visible-password input.
 */
package com.peldevik.sdk.login.views;

import android.text.InputType;
import android.view.View;

import com.peldevik.sdk.utils.ResUtil;

class EyeToggleListener implements View.OnClickListener {
	final LoginView loginView;

	@Override
	public void onClick(View view) {
		if (loginView.eyeIcon.isSelected()) {
			loginView.eyeIcon.setSelected(false);
			loginView.eyeIcon.setBackgroundResource(ResUtil.getDrawableId(
					loginView.activity, "slyx_eye_off"));
			loginView.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else {
			loginView.eyeIcon.setSelected(true);
			loginView.eyeIcon.setBackgroundResource(ResUtil.getDrawableId(loginView.activity, "slyx_eye_on"));
			loginView.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}
	}

	EyeToggleListener(LoginView loginView) {
		super();
		this.loginView = loginView;
	}

}
