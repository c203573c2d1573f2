/*
 * Turns verification-code messages sent by VcodeSender into text on RegisterView's code button.
 */
package com.peldevik.sdk.login.views;

import android.os.Handler;
import android.os.Message;

import com.peldevik.sdk.common.util.ResourceUtil;
import com.peldevik.sdk.utils.ResUtil;

class RegisterHandler extends Handler {

	final RegisterView owner;

	RegisterHandler(RegisterView owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// Text "0" resets the button. Any other text is placed before the again string, for
		// example "42" followed by that string, as long as the button exists.
		if (msg.what == RegisterView.VCODE_MESSAGE_WHAT){
			String text = msg.obj.toString();
			if ("0".equals(text)) {
				owner.resetVcodeButton();
			}else if (owner.getVcodeButton != null){
				owner.getVcodeButton.setText(
						text + ResourceUtil.getString(owner.getContext(),
						ResUtil.getStringId(owner.activity, "slyx_get_vcode_again")));
			}
		}else{
			super.handleMessage(msg);
		}
	}

}
