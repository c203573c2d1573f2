/*
 * Handler fixed to the main looper; it ignores messages with any other what code.
 */
package com.peldevik.sdk.login.views;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the Runnable that UiThreadPoster puts in msg.obj on the main thread.
 */
class UiHandler extends Handler {

	UiHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		// The cast assumes the sender put a Runnable in obj for this code.
		if (msg.what == UiThreadPoster.MSG_WHAT_POST) {
			((Runnable) msg.obj).run();
		}
	}
}
