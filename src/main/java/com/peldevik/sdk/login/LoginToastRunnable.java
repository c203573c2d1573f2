package com.peldevik.sdk.login;

import android.widget.Toast;

class LoginToastRunnable
  implements Runnable
{
  final LoginActivity activity;
  final String message;

  LoginToastRunnable(LoginActivity paramLoginActivity, String paramString)
  {
    this.activity = paramLoginActivity;
    this.message = paramString;
  }

  @Override
  public void run()
  {
    // 0 is Toast.LENGTH_SHORT. As a Runnable, the toast can be posted to the UI thread.
    Toast.makeText(this.activity, this.message, 0).show();
  }
}
