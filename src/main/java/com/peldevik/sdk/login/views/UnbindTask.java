package com.peldevik.sdk.login.views;

import android.app.Activity;

import com.peldevik.sdk.common.entity.ResultBase;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.ResourceUtil;
import com.peldevik.sdk.login.request2.LoginApi;
import com.peldevik.sdk.login.response.SimpleResult;
import com.peldevik.sdk.utils.ResUtil;

/**
 * Sends the unbind request in the background and handles the result through onResult.
 */
class UnbindTask extends BackgroundTask {

	final UnbindPhoneView outer;
	final String username;
	final String phone;
	final String code;

	UnbindTask(UnbindPhoneView unbindphoneview, String u, String p, String c) {
		outer = unbindphoneview;
        username=u;
		phone=p;
		code=c;
	}

	@Override
	public Activity getActivity() {
		return outer.baseActivity;
	}

	@Override
	protected Object doInBackground() {
		return requestUnbind();
	}

	protected ResultBase requestUnbind() {
		LoginApi api = LoginApi.getInstance(outer.getContext());
		return api.doBindUnbindPhone2(username, phone, code,2);
	}

	/**
	 * A null result shows the network error toast. Code 0 leads to the next view. Any other code
	 * shows the server message if there is one, and otherwise nothing.
	 */
	protected void handleResult(ResultBase result) {
		outer.baseActivity.onClose();
		if (result != null) {
			SimpleResult res = (SimpleResult) result;
			if (res.code == 0) {
				if (outer.vcodeSender != null) {
					outer.vcodeSender.stopCountdown();
				}
				// This view is popped before the next one is pushed, so the next view replaces it.
				// Change mode continues to BindPhoneView. Otherwise BindResultView confirms the
				// unbind.
				if (outer.isChangeMode) {
					outer.baseActivity.onReset();
			   		String msg=  outer.baseActivity.getString(ResUtil.getStringId(outer.baseActivity,"slyx_unbind_succ"));
					outer.baseActivity.onText(msg);
					outer.baseActivity.onView(new BindPhoneView(outer.baseActivity,true ,username,phone));
				} else {
					outer.baseActivity.onReset();
					outer.baseActivity.onView(
							 new BindResultView(outer.getContext(),outer.baseActivity, ResourceUtil.getString(outer.getContext(),
									ResUtil.getStringId(outer.baseActivity, "cmge_unbind_success_title")),username,phone));
				}
			} else if (res.message != null && !"".equals(res.message)) {
				outer.baseActivity.onText(res.message);
			}
		} else {
			outer.baseActivity.onText(ResourceUtil.getString(
					outer.getContext(),
					ResUtil.getStringId(outer.baseActivity,
							"cmge_netwrok_error")));
		}
	}

	@Override
	protected void onResult(Object obj) {
		handleResult((ResultBase) obj);
	}

	/**
	 * Nothing to do when the UI is skipped.
	 */
	@Override
	protected void onSkipped() {

	}
}
