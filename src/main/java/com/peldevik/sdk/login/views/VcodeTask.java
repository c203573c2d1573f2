/*
 * Fetches the login verification-code image for LoginView. doInBackground calls
 * LoginApi.getAccountVerifyCode, and onResult casts the result for handleVcodeResult. That method
 * hides the progress bar, then on code 0 decodes the Base64 image into a bitmap and sets it as the
 * background of verifyCodeImage.
 */
package com.peldevik.sdk.login.views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.common.util.ResourceUtil;
import com.peldevik.sdk.common.util.VcodeSender;
import com.peldevik.sdk.login.request2.LoginApi;
import com.peldevik.sdk.login.response.LoginVerifyCodeResult;
import com.peldevik.sdk.utils.ResUtil;

class VcodeTask extends BackgroundTask {
    final LoginView view;

    VcodeTask(LoginView view) {
        this.view = view;
    }

    @Override
    public Activity getActivity() {
        return view.activity;
    }

    @Override
    protected Object doInBackground() {
        return requestVcode();
    }

    @Override
    protected void onSkipped() {
    }

    @Override
    protected void onResult(Object result) {
        handleVcodeResult((LoginVerifyCodeResult) result);
    }
    
    protected LoginVerifyCodeResult requestVcode() {
        return LoginApi.getInstance(view.activity).getAccountVerifyCode();
    }
    
    protected void handleVcodeResult(LoginVerifyCodeResult result) {
        Logger.logError("result is error");
        // Hidden before any check, so the spinner stops even for a null result, which otherwise
        // shows nothing.
        view.progressBar.setVisibility(View.GONE);
        if (result != null) {
            if (result.code == 0) {
                // Code 0 with a null or empty image string leaves the previous image in place.
                if (result.response.verifyCode != null && !result.response.verifyCode.equals("")) {
                    Bitmap bitmap = VcodeSender.decodeBase64Bitmap(result.response.verifyCode);
                    view.verifyCodeImage.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            } else {
                view.activity.onText(ResourceUtil.getString(view.getContext(),
                        ResUtil.getStringId(view.activity, "slyx_login_vcode_error")));
            }
        }
    }

}
