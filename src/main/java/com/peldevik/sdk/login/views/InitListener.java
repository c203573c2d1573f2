/*
 * Receives the RecNow initialization status started by InitTask and only writes it to the error
 * log.
 */
package com.peldevik.sdk.login.views;

import android.util.Log;

import com.aipai.recnow.RecNow;

class InitListener implements RecNow.OnInitListener {

	final InitTask owner;

	InitListener(InitTask outer) {
		this.owner = outer;
	}

	@Override
	public void onInit(int status) {
		Log.e("fdsa", "===================" + status);
	}

}
