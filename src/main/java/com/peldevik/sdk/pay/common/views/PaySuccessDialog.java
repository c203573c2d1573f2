/*
 * Dialog that tells the user a payment succeeded; it has no title, a transparent window
 * background, and cannot be cancelled. Its message is a string resource used as a format and
 * filled with the name from SessionEntity.getSessionB, or with an empty string when that returns
 * null. The caller supplies the button's click handler, because setCancelable(false) makes the
 * back key ignored.
 */
package com.peldevik.sdk.pay.common.views;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.peldevik.sdk.common.entity.SessionEntity;
import com.peldevik.sdk.pay.PayActivity;
import com.peldevik.sdk.utils.ResUtil;

/**
 * 充值成功提示框，覆盖PayActivity
 * 
 */
public class PaySuccessDialog extends Dialog {

	private Drawable background; // 背景色
	private PayActivity payActivity;

	public PaySuccessDialog(PayActivity payActivity, View.OnClickListener btnListener) {

		super(payActivity);
		this.payActivity = payActivity;

		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Requested before setContentView, which Android requires for window features.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏

		setContentView(ResUtil.getLayoutId(payActivity, "slyx_pay_success_dialog"));
		setCancelable(false);

		TextView textView = (TextView) this.findViewById(ResUtil.getId(payActivity, "slyx_paysuccess_des"));
		Button btn = (Button) this.findViewById(ResUtil.getId(payActivity, "slyx_paysuccess_comfirm"));
		btn.setOnClickListener(btnListener);

		// The resource text is used as a format for the name; if it has no specifier,
		// String.format ignores the extra argument and the name is dropped.
		String des = getContext().getResources().getString(ResUtil.getStringId(payActivity, "cmge_pay_success"));

		String userName = SessionEntity.getSessionB(this.payActivity.getBaseContext());
		if (userName != null) {
			if (userName == null)
				userName = "";
			des = String.format(des, userName);
		} else {
			des = String.format(des, "");
		}
		textView.setText(des);
	}

}
