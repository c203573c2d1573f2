/*
 * On dialog cancel, shows the cancelled message through onText and calls setLoading(true) on the
 * top view of viewStack; both resource lookups use the base context.
 */
package com.peldevik.sdk.login;

import android.content.DialogInterface;

import com.peldevik.sdk.common.dialog.BaseLayoutView;
import com.peldevik.sdk.common.util.ResourceUtil;
import com.peldevik.sdk.utils.ResUtil;

class ManagementCancelListener
implements DialogInterface.OnCancelListener
{
  final ManagementCenterActivity activity;

  ManagementCancelListener(ManagementCenterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    // An empty stack skips both steps, so peek is not called on it.
    if (this.activity.viewStack.size() > 0)
    {
    	this.activity.onText(ResourceUtil.getString(this.activity.getBaseContext(), ResUtil.getStringId(this.activity.getBaseContext(), "slyx_operate_cancelled")));
    	((BaseLayoutView)this.activity.viewStack.peek()).setLoading(true);
    }
  }
}
