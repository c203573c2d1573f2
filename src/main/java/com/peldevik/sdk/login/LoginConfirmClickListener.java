package com.peldevik.sdk.login;

import android.view.View;

import com.peldevik.sdk.login.views.RegisterView;
import com.peldevik.sdk.login.views.FindPasswordView;

/**
 * Acts on the view at the top of contentStack. FindPasswordView goes to its first step and RegisterView to
 * phone mode; other types are ignored.
 */
class LoginConfirmClickListener
implements View.OnClickListener
{
  final LoginActivity activity;

  LoginConfirmClickListener(LoginActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    if ((this.activity.contentStack.peek() instanceof FindPasswordView)) {
    	((FindPasswordView)this.activity.contentStack.peek()).showFirstStep();
    }
    else if ((this.activity.contentStack.peek() instanceof RegisterView)) {
    	((RegisterView)this.activity.contentStack.peek()).showPhoneMode();
    }
  }
}
