/*
 * Click handler for a PayDetailView. When the clicked view's id matches
 * cmge_paydetail_userservice_tv, it opens WebViewActivity with the url from
 * BaseInfoStore.getBaseInfoN and the cpPayment extra data; clicks on other views are ignored.
 */
package com.peldevik.sdk.pay.common.views;

import android.view.View;

import com.peldevik.sdk.common.entity.BaseInfoStore;
import com.peldevik.sdk.pay.WebViewActivity;
import com.peldevik.sdk.utils.ResUtil;

/**
 * 客服点击事件
 * 
 * 
 */
class UserServiceClickListener implements View.OnClickListener {

	final PayDetailView owner;

	UserServiceClickListener(PayDetailView view) {
		owner = view;
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == ResUtil.getId(owner.payActivity, "cmge_paydetail_userservice_tv")) {

			String url = BaseInfoStore.getBaseInfoN(owner.payActivity.getBaseContext());
			// Reads owner.cpPayment, which createView must have set before a click arrives.
			WebViewActivity.start(owner.payActivity, null, 0, url, owner.cpPayment.getExtraData());
		}

	}
}
