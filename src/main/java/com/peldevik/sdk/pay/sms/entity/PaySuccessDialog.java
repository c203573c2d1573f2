/*
 * A non-cancelable, title-less dialog that shows a plain-text message and one confirm button. The
 * button's PaySuccessConfirmListener receives this dialog, and the back key cancels it directly.
 */
package com.peldevik.sdk.pay.sms.entity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.peldevik.sdk.utils.ResUtil;

public class PaySuccessDialog extends Dialog {

	/**
	 * Stores the index passed to FastDialogManager.showPaySuccessDialog; not read within this
	 * class.
	 */
	int dialogType;

	public PaySuccessDialog(Activity context, String message, int dialogType) {
		super(context);
		FastDialogManager.activity = context;
		this.dialogType = dialogType;
		// A transparent window background, so only the layout's own background shows.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResUtil.getLayoutId(
				context, "slyx_pay_success_dialog"));
		setCancelable(false);
		TextView dialogTextView = (TextView) findViewById(ResUtil.getId(context, "slyx_paysuccess_des"));
		Button closeButton = (Button) findViewById(ResUtil.getId(context, "slyx_paysuccess_comfirm"));
		closeButton.setOnClickListener(new PaySuccessConfirmListener(this));
		// Plain setText, unlike FastPayDialog, so markup in the message shows literally.
		dialogTextView.setText(message);
	}

	@Override
	public void onBackPressed() {
		// The back key still closes this dialog, even though setCancelable(false) was set.
		cancel();
	}
}
