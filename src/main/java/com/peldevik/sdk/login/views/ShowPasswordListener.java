/*
 * Click listener for the eye icon that switches both password fields between hidden and visible
 * input types, using the icon's selected state to record which mode is shown.
 */
package com.peldevik.sdk.login.views;

import android.text.InputType;
import android.view.View;

import com.peldevik.sdk.utils.ResUtil;

class ShowPasswordListener implements View.OnClickListener {
	final FindPasswordView owner;

	ShowPasswordListener(FindPasswordView argOwner) {
		owner = argOwner;
	}

	@Override
	public void onClick(View v) {
		// Selected means passwords are currently visible: this branch hides both fields and shows
		// the eye-off icon; the else branch does the reverse.
		if(owner.eyeImg.isSelected()){
			owner.eyeImg.setSelected(false);
			owner.eyeImg.setBackgroundResource(ResUtil.getDrawableId(owner.activity, "slyx_eye_off"));
			//\u9690\u85cf\u5bc6\u7801
			owner.newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			owner.confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}else{
			owner.eyeImg.setSelected(true);
			owner.eyeImg.setBackgroundResource(ResUtil.getDrawableId(owner.activity, "slyx_eye_on"));
			//\u663e\u793a\u5bc6\u7801
			owner.newPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			owner.confirmPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}
	}
}
