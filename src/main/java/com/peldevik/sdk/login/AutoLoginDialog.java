/*
 * Builds the auto-login dialog from layout, style and drawable resources looked up by name, keeps
 * its seconds label and cancel button, and hooks the button and dialog cancellation to listeners;
 * setSeconds writes the countdown value into the label.
 */
package com.peldevik.sdk.login;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.peldevik.sdk.utils.ResUtil;

public class AutoLoginDialog extends Dialog {
	public TextView secondsText;
	public Button autologinCancelBtn;
	
	public View rootView;

	public AutoLoginDialog(Context context) {
		super(context, ResUtil.getStyleId(context, "cmge_download_dialog"));
		View view = LayoutInflater.from(context).inflate(
				ResUtil.getLayoutId(context, "cmge_auto_login_dialog"),
				null);
		
		view.setBackgroundResource(ResUtil.getDrawableId(context,
				"slyx_pay_dailog_shape"));
		setContentView(view);

		
		secondsText = ((TextView) findViewById(ResUtil.getId(context,
				"cmge_autologin_seconds_tv")));
		autologinCancelBtn = ((Button) findViewById(ResUtil.getId(context,
				"cmge_autologin_cancel_btn")));
		this.rootView = view;
		autologinCancelBtn.setOnClickListener(new AutoLoginCancelClickListener(this));
		// Any cancellation of the dialog, such as by the back key, sets the LoginView flag through
		// AutoLoginCancelListener.
		setOnCancelListener(new AutoLoginCancelListener(this));
	}

	public void setSeconds(int seconds) {
		// Adding an empty string turns the int into text, so setText gets a string and does not
		// treat the number as a resource id.
		this.secondsText.setText(seconds + "");
	}
}
