/*
 * Static helpers that show payment dialogs which ignore outside taps and cancel requests. The
 * fast-pay dialog lives in one shared static field. It is rebuilt only when absent or hidden, and
 * dismiss() can close it from any caller, including FastPayDialog's back handler. Success dialogs
 * are built fresh on each call and are not tracked.
 */
package com.peldevik.sdk.pay.sms.entity;

import android.app.Activity;
import android.view.View;

import com.peldevik.sdk.common.util.Logger;

public class FastDialogManager {

	/**
	 * Written by the FastPayDialog and PaySuccessDialog constructors; not read in this class.
	 */
	static Activity activity;
	static FastPayDialog dialog;

	public static void showPaySuccessDialog(Activity activity, String message,
			int index) {
		PaySuccessDialog dialog = new PaySuccessDialog(activity, message, index);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public static void showFastPayDialog(Activity activity, String message,
			View.OnClickListener clickListener) {
		// While a dialog is showing, the new message and listener are dropped and the existing
		// dialog is shown again. Only a missing or hidden dialog is rebuilt with the new
		// arguments.
		if (dialog == null || !dialog.isShowing()) {
			dialog = new FastPayDialog(activity, message, clickListener);
		}
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public static void showFastPayDialogDual(Activity activity, String message,
			View.OnClickListener clickListenerRight,
			View.OnClickListener clickListenerLeft) {
		if (dialog == null || !dialog.isShowing()) {
			dialog = new FastPayDialog(activity, message, clickListenerRight,
					clickListenerLeft);
		}
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public static void dismiss() {
		Logger.logError("fast dialog cancel fun enter");
		// With no dialog, or a hidden one, the call only logs.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
			Logger.logError("fast dialog cancel finished");
		}
	}

}
