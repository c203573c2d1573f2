/*
 * Turns countdown messages from the verification-code sender into button text on the owning
 * BindPhoneView. Messages with any other what value go to the default Handler.
 */
package com.peldevik.sdk.login.views;

import android.os.Handler;
import android.os.Message;

import com.peldevik.sdk.common.util.ResourceUtil;
import com.peldevik.sdk.utils.ResUtil;

class BindPhoneHandler extends Handler {

	final BindPhoneView owner;

	BindPhoneHandler(BindPhoneView outer) {
		this.owner = outer;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == BindPhoneView.VCODE_WHAT) {
			String content = msg.obj.toString();
			// A count of "0" ends the countdown and restores the button. Any other count, such as
			// "42", is shown in front of the get-again text.
			if ("0".equals(content)) {
				owner.resetVcodeButton();
			} else if (owner.vcodeButton != null) {
				owner.vcodeButton.setText(content + ResourceUtil.getString(owner.getContext(), ResUtil
						.getStringId(owner.activity, "slyx_get_vcode_again")));
			}
		} else {
			super.handleMessage(msg);
		}
	}
}
