/*
 * Shows a modal waiting dialog built from resources that ResUtil looks up by name, with an
 * animation started on its image. Both show methods build the same dialog and differ only in
 * whether it can be cancelled. The Dialog they return is the one to pass to dismissWaitingDialog.
 */
package com.peldevik.sdk.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peldevik.sdk.utils.ResUtil;

public class WaitingDialogs {
	/**
	 * 显示等待提示框
	 * 此提示框不能取消，只能通过dismissWaitingDialog()关闭
	 */
	public static Dialog showWaitingDialog(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(ResUtil.getLayoutId(context, "slyx_waiting_dialog"), null);
		LinearLayout layout = (LinearLayout)v.findViewById(ResUtil.getId(context, "slyx_waiting_dialog_layout"));
		ImageView img = (ImageView)v.findViewById(ResUtil.getId(context, "slyx_waiting_img"));
		// The animation is started before show(), so it is already running when the dialog
		// appears.
		Animation anim = AnimationUtils.loadAnimation(context, ResUtil.getAnimId(context, "slyx_waiting_anim"));
		img.startAnimation(anim);
		Dialog dialog = new Dialog(context, ResUtil.getStyleId(context, "slyx_waiting_dialog"));
		// The content is the inner layout found by id, not the inflated root v, and it is
		// stretched to fill the dialog window.
		dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}
	/**
	 * 显示等待提示框,返回键可以取消
	 */
	public static Dialog showWaitingDialog(Context context, DialogInterface.OnCancelListener onCancel) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(ResUtil.getLayoutId(context, "slyx_waiting_dialog"), null);
		LinearLayout layout = (LinearLayout)v.findViewById(ResUtil.getId(context, "slyx_waiting_dialog_layout"));
		ImageView img = (ImageView)v.findViewById(ResUtil.getId(context, "slyx_waiting_img"));
		Animation anim = AnimationUtils.loadAnimation(context, ResUtil.getAnimId(context, "slyx_waiting_anim"));
		img.startAnimation(anim);
		Dialog dialog = new Dialog(context, ResUtil.getStyleId(context, "slyx_waiting_dialog"));
		dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		dialog.setCancelable(true);
		// The back key cancels the dialog and runs onCancel; closing it with dismissWaitingDialog
		// dismisses without calling onCancel.
		dialog.setOnCancelListener(onCancel);
		dialog.show();
		return dialog;
	}
	
	public static void dismissWaitingDialog(Dialog dialog) {
		// A null or already hidden dialog is ignored, so this can be called more than once.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}
}
