/*
 * When a dialog is cancelled, shows the cancelled message through LoginActivity.onText and calls
 * setLoading(true) on the view at the top of contentStack.
 */
package com.peldevik.sdk.login;

import android.content.DialogInterface;

import com.peldevik.sdk.common.dialog.BaseLayoutView;
import com.peldevik.sdk.common.util.ResourceUtil;
import com.peldevik.sdk.utils.ResUtil;

class LoginCancelListener
implements DialogInterface.OnCancelListener
{
  final LoginActivity activity;

  LoginCancelListener(LoginActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    // With an empty stack nothing happens, so peek is never reached.
    if (this.activity.contentStack.size() > 0)
    {
    	this.activity.onText(ResourceUtil.getString(this.activity.getBaseContext(), ResUtil.getStringId(this.activity.context, "slyx_operate_cancelled")));
    	((BaseLayoutView)this.activity.contentStack.peek()).setLoading(true);
    }
  }
}
