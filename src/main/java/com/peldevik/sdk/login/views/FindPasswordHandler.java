/*
 * Handler that updates FindPasswordView's code button from messages whose what equals VCODE_WHAT;
 * other messages get default handling.
 */
package com.peldevik.sdk.login.views;

import android.os.Handler;
import android.os.Message;

import com.peldevik.sdk.common.util.ResourceUtil;
import com.peldevik.sdk.utils.ResUtil;

class FindPasswordHandler extends Handler {
	final FindPasswordView owner;

	FindPasswordHandler(FindPasswordView argOwner) {
		super();
		owner = argOwner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (FindPasswordView.VCODE_WHAT == msg.what) {
			String result = msg.obj.toString();
			// Only the exact text "0" restores the button; any other obj text, e.g. "42", is shown
			// as 42 followed by the get-again string.
			if ("0".equals(result)) {
				owner.resetVcodeButton();
			} else if (owner.vcodeButton != null) {
				owner.vcodeButton.setText(result
						+ ResourceUtil.getString(
								owner.getContext(),
								ResUtil.getStringId(owner.activity,
										"slyx_get_vcode_again")));
			}
		} else {
			super.handleMessage(msg);
		}
	}
}
