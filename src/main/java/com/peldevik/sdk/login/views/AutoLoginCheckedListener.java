/*
 * Persists each change of the auto-login switch by passing the new checked state to
 * DeviceUtil.setAutoLogin, using the owning view's activity as context.
 */
package com.peldevik.sdk.login.views;

import android.widget.CompoundButton;

import com.peldevik.sdk.common.util.DeviceUtil;

class AutoLoginCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final AccountManageView owner;

    AutoLoginCheckedListener(AccountManageView owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DeviceUtil.setAutoLogin(owner.activity,isChecked);
    }

}
