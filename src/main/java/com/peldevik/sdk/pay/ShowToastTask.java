/*
 * Runnable that shows msg as a short toast over the given PayActivity when it runs.
 */
package com.peldevik.sdk.pay;

import android.widget.Toast;

class ShowToastTask implements Runnable {

	final PayActivity activity;
	final String msg;

	ShowToastTask(PayActivity activity, String msg) {
		this.activity = activity;
		this.msg = msg;
	}

	@Override
	public void run() {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}
}
