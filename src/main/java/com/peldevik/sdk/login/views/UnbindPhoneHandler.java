/*
 * Applies verification-code countdown messages to the owning view. For what equal to VCODE_WHAT,
 * obj must be non-null and is read as text: "0" restores the get-code button through
 * resetCodeButton, and any other value becomes the label, for example "42" plus the "get again"
 * string. Other messages go to Handler's default handling.
 */
package com.peldevik.sdk.login.views;

import android.os.Handler;
import android.os.Message;

import com.peldevik.sdk.common.util.ResourceUtil;
import com.peldevik.sdk.utils.ResUtil;

class UnbindPhoneHandler extends Handler {

	final UnbindPhoneView owner;

	UnbindPhoneHandler(UnbindPhoneView owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == UnbindPhoneView.VCODE_WHAT) {
			String text = msg.obj.toString();
			if ("0".equals(text)) {
				owner.resetCodeButton();
			} else if (owner.getCodeButton != null) {
				owner.getCodeButton.setText(text
						+ ResourceUtil.getString(
								owner.getContext(),
								ResUtil.getStringId(owner.baseActivity,
										"slyx_get_vcode_again")));
			}
		} else {
			super.handleMessage(msg);
		}
	}
}
