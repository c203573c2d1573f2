package com.peldevik.sdk.login;

import android.widget.Toast;

class LoginToastRunnable
  implements Runnable
{
  final LoginActivity activity;
  final String message;

  LoginToastRunnable(LoginActivity activity, String message)
  {
    this.activity = activity;
    this.message = message;
  }

  @Override
  public void run()
  {
    // As a Runnable, the toast can be posted to the UI thread.
    Toast.makeText(this.activity, this.message, Toast.LENGTH_SHORT).show();
  }
}
