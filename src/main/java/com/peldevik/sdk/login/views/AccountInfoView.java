/*
 * Shows an account and password in the login activity and ends login when the user dismisses them.
 * The constructor inflates the layout, fills the two text fields, and registers this view as click
 * listener for both the cancel image and the confirm button. Either click closes the activity's
 * current view and finishes login with the LoginResult given at construction. The result is
 * therefore reported the same way whichever control is used.
 */
package com.peldevik.sdk.login.views;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.sdk.LoginResult;
import com.peldevik.sdk.common.dialog.BaseLayoutView;
import com.peldevik.sdk.login.LoginActivity;
import com.peldevik.sdk.login.request.ResultCallback;
import com.peldevik.sdk.utils.ResUtil;

public class AccountInfoView extends BaseLayoutView implements View.OnClickListener {

	private LoginActivity activity;
	private ResultCallback accountController;
	private LoginResult loginResult = null;
	Button confirmButton = null;

	public AccountInfoView(LoginActivity context, String account, String pwd,
			LoginResult result) {
		super(context);
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.activity = context;
		this.accountController = null;
		this.loginResult = result;
		// The inflated layout is stretched to fill this horizontal container, where it is the only
		// child.
		View layoutView = this
				.inflateView(context, account, pwd, result);
		layoutView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.addView(layoutView);
	}

	private View inflateView(LoginActivity context, String account, String pwd,
			LoginResult result) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// The layout and every view id are resolved by resource name at run time through ResUtil.
		// These names must therefore match the resources shipped with the app for the casts and
		// calls below to find their views.
		View accountInfoView = inflater.inflate(
				ResUtil.getLayoutId(context, "slyx_account_info_view"), null);
		TextView accountView = (TextView) accountInfoView
				.findViewById(ResUtil.getId(context, "slyx_account_info_account"));
		TextView pwdView = (TextView) accountInfoView
				.findViewById(ResUtil.getId(context, "slyx_account_info_password"));
		accountView.setText(account);
		pwdView.setText(pwd);
		ImageView imgView = (ImageView) accountInfoView
				.findViewById(ResUtil.getId(context, "slyx_account_info_cancel"));
		imgView.setOnClickListener(this);
		confirmButton = (Button) accountInfoView
				.findViewById(ResUtil.getId(context, "slyx_user_account_info_btn"));
		confirmButton.setOnClickListener(this);
		return accountInfoView;
	}

	@Override
	protected void onAttachedToWindow() {			
		super.onAttachedToWindow();
	}

	@Override
	public void onClick(View v) {		
	  // Ids are resolved by name again at click time. Confirm and cancel run the same
	  // onClose-then-finishLogin sequence with the stored result, and clicks from any other view
	  // are ignored.
	  if(v.getId()==ResUtil.getId(getContext(), "slyx_user_account_info_btn")){
      activity.onClose();
      activity.finishLogin(loginResult);
	  }else if (v.getId() == ResUtil.getId(activity, "slyx_account_info_cancel")) {
      activity.onClose();
      activity.finishLogin(loginResult);
    }
	}

	@Override
	protected void onDetachedFromWindow() {	
		super.onDetachedFromWindow();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {	
		super.onWindowFocusChanged(hasWindowFocus);
	}

}
