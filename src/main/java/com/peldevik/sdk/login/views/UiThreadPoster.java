/*
 * Queues Runnables on one shared static UiHandler by wrapping each in a Message whose what is
 * MSG_WHAT_POST. post always delays by 16 ms, while postDelayed uses the caller's delay.
 */
package com.peldevik.sdk.login.views;

import android.os.Handler;
import android.os.Message;

public class UiThreadPoster {
	static final int MSG_WHAT_POST = 1000;
	public static final int DELAY_MS = 16;
	private static final Handler handler = new UiHandler();

	/**
	 * Throws, so no instance can be created.
	 */
	private UiThreadPoster() {
		throw new UnsupportedOperationException();
	}

	public static void post(Runnable runner) {
		Message msg = new Message();
		msg.what = MSG_WHAT_POST;
		msg.obj = runner;
		handler.sendMessageDelayed(msg, DELAY_MS);
	}

	public static void postDelayed(Runnable runner, long delayMillis) {
		Message msg = new Message();
		msg.what = MSG_WHAT_POST;
		msg.obj = runner;
		handler.sendMessageDelayed(msg, delayMillis);
	}
}
