/*
 * A title-less dialog with a transparent window background, built from a layout found by name,
 * showing an HTML-rendered message and two buttons. The three-argument constructor gives only the
 * right button to the caller and binds the left one to FastPayLeftClickListener. The four-argument
 * one takes listeners for both buttons. Both constructors record the activity in
 * FastDialogManager's static field. The back key is routed through the manager.
 */
package com.peldevik.sdk.pay.sms.entity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.peldevik.sdk.utils.ResUtil;

public class FastPayDialog extends Dialog {

	public FastPayDialog(Activity context, String message,
			View.OnClickListener clickListener) {
		super(context);
		FastDialogManager.activity = context;
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Must run before setContentView; Android throws if a window feature is requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResUtil.getLayoutId(context, "slyx_sms_fast_pay"));
		setCancelable(false);
		// findViewById works only after setContentView, which is why the views are looked up after
		// it.
		TextView content = (TextView) findViewById(ResUtil.getId(context,
				"cmge_fast_pay_tv"));
		Button btnLeft = (Button) findViewById(ResUtil.getId(context,
				"cmge_sms_dialog_left_btn"));
		Button btnRight = (Button) findViewById(ResUtil.getId(context,
				"cmge_sms_dialog_right_btn"));
		// The internal listener receives this dialog instance; the right button uses the caller's
		// listener as given.
		btnLeft.setOnClickListener(new FastPayLeftClickListener(this));
		btnRight.setOnClickListener(clickListener);
		// Html.fromHtml renders markup in the message instead of showing the tags as text.
		content.setText(Html.fromHtml(message));
	}

	public FastPayDialog(Activity context, String message,
			View.OnClickListener clickListenerRight,
			View.OnClickListener clickListenerLeft) {
		super(context);
		FastDialogManager.activity = context;
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResUtil.getLayoutId(context, "slyx_sms_fast_pay"));
		setCancelable(false);
		TextView content = (TextView) findViewById(ResUtil.getId(context,
				"cmge_fast_pay_tv"));
		Button btnLeft = (Button) findViewById(ResUtil.getId(context,
				"cmge_sms_dialog_left_btn"));
		Button btnRight = (Button) findViewById(ResUtil.getId(context,
				"cmge_sms_dialog_right_btn"));
		btnLeft.setOnClickListener(clickListenerLeft);
		btnRight.setOnClickListener(clickListenerRight);
		content.setText(Html.fromHtml(message));
	}

	@Override
	public void onBackPressed() {
		// Closes whichever dialog FastDialogManager currently holds, if it is showing, instead of
		// calling cancel() on this instance.
		FastDialogManager.dismiss();
	}
}
