/*
 * Key listener that consumes every key event by always returning true; the back key is only
 * logged.
 */
package com.peldevik.sdk.pay.flow;

import android.view.KeyEvent;
import android.view.View;

import com.peldevik.sdk.common.util.Logger;

class SmsInfoKeyListener implements View.OnKeyListener {
	final SmsInfoView dialog;

	SmsInfoKeyListener(SmsInfoView dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Logger.logError("sssssssssssssssssssssssssssssssssssss");
		}

		return true;
	}
}
