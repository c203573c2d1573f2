/*
 * Background task behind VcodeSender: requestVcode calls LoginApi on the worker thread, and
 * onVcodeResponse handles the reply on the UI thread. A reply with code 0 starts a VerifyCodeTimer
 * stored in the sender's countDownTimer. Any other reply, or a null one, shows a message, cancels
 * that timer and sends value 0 to the handler.
 */
package com.peldevik.sdk.common.util;

import android.app.Activity;
import android.os.Handler;

import com.peldevik.sdk.common.entity.BaseActivity;
import com.peldevik.sdk.common.entity.ResultBase;
import com.peldevik.sdk.login.request2.LoginApi;
import com.peldevik.sdk.login.response.EmptyResult;
import com.peldevik.sdk.utils.ResUtil;

class VcodeTask extends BackgroundTask {
	final VcodeSender outer;
	final BaseActivity activity;
	final String account, phone;
	final RvCodeType callback;
	final Handler handler;
	final int messageId;

	VcodeTask(VcodeSender outer, BaseActivity activity, String account, String phoneNumber, RvCodeType callback, Handler handler, int what){
		super();
		this.outer = outer;
		this.activity = activity;
		this.account = account;
		phone = phoneNumber;
		this.callback = callback;
		this.handler = handler;
		messageId = what;
	}

	@Override
	public Activity getActivity(){
		return activity;
	}

	@Override
	protected void onResult(Object result){
		onVcodeResponse((ResultBase) result);
	}

	@Override
	protected Object doInBackground(){
		return requestVcode();
	}

    /**
     * BackgroundTaskRunnable calls this directly on the worker thread, not the UI thread, after
     * the sender has stopped the countdown.
     */
    @Override
    protected void onSkipped() {
        if(outer.countDownTimer!=null){
            outer.countDownTimer.cancel();
        }
        activity.onClose();
    }

    /**
     * onClose comes first so that it happens on every outcome, failures included.
     */
    protected void onVcodeResponse(ResultBase rb) {
		activity.onClose();
		Logger.error("Getting VCODE response is received");
		if(rb!=null){
			// The cast assumes LoginApi returned an EmptyResult; any other ResultBase subtype
			// throws ClassCastException here.
			EmptyResult er = (EmptyResult) rb;
			if (er.code==0) {
				activity.onText(ResourceUtil.getString(activity,ResUtil.getStringId(activity,"cmge_get_vcode_succeeded")));
				// The timer runs for countdownSeconds times 1000 ms with a 1000 ms tick, so 60
				// seconds gives one tick per second for a minute.
				outer.countDownTimer = new VerifyCodeTimer(this, VcodeSender.countdownSeconds *1000, 1000);
				outer.countDownTimer.start();
			} else {

                // A null or empty server message shows no text, but the handler is still notified.
                if (er.message != null && !"".equals(er.message)) {
                    activity.onText(er.message);
                }

                outer.sendMessage(handler, messageId, 0);
                if(outer.countDownTimer!=null){
                    outer.countDownTimer.cancel();
                }
			}
		}else{
			activity.onText(ResourceUtil.getString(activity,ResUtil.getStringId(activity,"cmge_netwrok_error")));
			if(outer.countDownTimer!=null){
				outer.countDownTimer.cancel();
			}
			outer.sendMessage(handler, messageId, 0);
            if(outer.countDownTimer!=null){
                outer.countDownTimer.cancel();
            }
		}
	}

	/**
	 * Runs on the worker thread through doInBackground. Its return value, which may be null, is
	 * what onVcodeResponse receives.
	 */
	protected ResultBase requestVcode() {
		return LoginApi.getInstance(activity).doVerifyCode(account, phone, callback.code);
	}
}
