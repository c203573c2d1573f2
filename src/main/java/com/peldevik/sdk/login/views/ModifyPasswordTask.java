/*
 * Runs one password change request for ModifyPasswordView and applies its outcome. doInBackground
 * asks LoginApi for a ModifyResult, and onResult casts it back to hand to handleModifyResult. That
 * method closes the loading indicator first. On success it records the new password in both the
 * view's AccountDatabase and AccountStorage, shows a confirmation and dismisses the dialog.
 * Failures only show text.
 */
package com.peldevik.sdk.login.views;

import android.app.Activity;

import com.peldevik.sdk.account.AccountRecord;
import com.peldevik.sdk.common.entity.AccountInfo;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.ResourceUtil;
import com.peldevik.sdk.common.entity.SessionEntity;
import com.peldevik.sdk.login.request2.AccountStorage;
import com.peldevik.sdk.login.request2.LoginApi;
import com.peldevik.sdk.login.response.ModifyResult;
import com.peldevik.sdk.utils.ResUtil;

class ModifyPasswordTask extends BackgroundTask {

    final ModifyPasswordView view;
    final String username;
    final String oldPassword;
    final String newPassword;
    final String code;
    final int updateType;

    ModifyPasswordTask(ModifyPasswordView view, String username, String oldPassword,
            String newPassword, String code, int updateType) {
        this.view = view;
        this.username = username;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.code = code;
        this.updateType = updateType;
    }

    @Override
    public Activity getActivity() {
        return view.activity;
    }

    @Override
    protected Object doInBackground() {
        return requestModify();
    }

    @Override
    protected void onSkipped() {
    }

    @Override
    protected void onResult(Object result) {
        handleModifyResult((ModifyResult) result);
    }

    protected ModifyResult requestModify() {
        return LoginApi.getInstance(view.getContext()).modifyPassword(username, oldPassword,
                newPassword, code, updateType);
    }

    protected void handleModifyResult(ModifyResult result) {
        // Called before any branch, so the loading indicator opened by submit closes for success,
        // failure and a null result alike.
        view.activity.onClose();
        if (result != null) {
            if (result.code == 0) {
                // 本地化存储 记录, 更新密码
                AccountRecord r = new AccountRecord();
                // The record is written as an upsert: exists decides between update and insert, so
                // an existing record for this login is updated rather than inserted again.
                r.status = 1;
                r.loginName = username;
                r.password = newPassword;
                r.userId = SessionEntity.getSessionC(view.activity);
                r.userType = AccountStorage.loginType;
                r.lastLoginTime = System.currentTimeMillis();
                if (view.store.exists(r)) {
                    view.store.update(r);
                } else {
                    view.store.insert(r);
                }
                AccountStorage.saveAccount(view.activity, new AccountInfo(username, newPassword,
                        AccountStorage.loginType, System.currentTimeMillis()));
                view.activity.onText(ResourceUtil.getString(view.getContext(),
                        ResUtil.getStringId(view.activity, "slyx_modify_password_ok")));

                // 返回
                view.activity.onDismiss();
            } else if (result.message != null && !"".equals(result.message)) {
                view.activity.onText(result.message);
            }
        } else {
            // A null result is reported to the user as a network error.
            view.activity.onText(ResourceUtil.getString(view.getContext(),
                    ResUtil.getStringId(view.activity, "cmge_netwrok_error")));
        }
    }
}
