/*
 * Shows customer-service contact details inside a BaseActivity: a hotline text and a qqText built
 * from stored base info, plus a services section whose visibility follows
 * ServiceConfig.serviceFlag. Attaching shows the title bar, the tabs and a contact-us message, and
 * detaching hides them again.
 */
package com.peldevik.sdk.login.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.sdk.common.entity.BaseActivity;
import com.peldevik.sdk.common.entity.BaseInfoStore;
import com.peldevik.sdk.common.entity.ServiceConfig;
import com.peldevik.sdk.common.util.ResourceUtil;
import com.peldevik.sdk.common.dialog.BaseLayoutView;
import com.peldevik.sdk.utils.ResUtil;

/**
 * Customer service view
 */
public class CustomerServiceView extends BaseLayoutView {

	private TextView hotlineText;
	private TextView qqText;
	LinearLayout servicesLayout;

	private BaseActivity activity = null;

	public CustomerServiceView(BaseActivity activity) {
		super(activity, ResUtil.getLayoutId(activity, "slyx_customer_services_view"));
		this.activity = activity;
		initViews();
	}

	/**
	 * Stored contact values are read once, at construction; later changes to the store appear only
	 * in a newly built view.
	 */
	private void initViews() {
		hotlineText = (TextView) findViewById(ResUtil.getId(activity, "cmge_s_hotline_tv"));
		qqText = (TextView) findViewById(ResUtil.getId(activity, "slyx_s_qq_tv"));
		// Both texts start empty, so a missing or empty stored value leaves its line blank.
		hotlineText.setText("");
		qqText.setText("");

		// getBaseInfoA feeds qqText and getBaseInfoC feeds the hotline. Each replaces every
		// literal x in its resource template.
		String qq = BaseInfoStore.getBaseInfoA(activity);
		String hotline = BaseInfoStore.getBaseInfoC(activity);
		if ((hotline != null) && !"".equals(hotline)) {
			hotlineText.setText(ResourceUtil.getString(getContext(), ResUtil.getStringId(activity,
					"cmge_hotline")).replace("x", hotline));
		}
		if ((qq != null) && !"".equals(qq)) {
			qqText.setText(ResourceUtil.getString(getContext(), ResUtil.getStringId(activity, "slyx_qq"))
					.replace("x", qq));
		}
		servicesLayout = (LinearLayout) findViewById(ResUtil.getId(activity, "cmge_s_4"));
		// Only a flag of 0 hides the section; any other value shows it.
		if (ServiceConfig.serviceFlag == 0) {
			servicesLayout.setVisibility(View.GONE);
		} else {
			servicesLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		// Keep paired with onDetachedFromWindow, which hides the title bar, clears the message and passes
		// View.GONE to onTabs.
		activity.onTitleBar(true);
		activity.onTabs(View.VISIBLE, 2);
		activity.onMessage(View.VISIBLE, ResourceUtil.getString(getContext(), ResUtil.getStringId
				(activity, "cmge_login_contactus_tv1")));

		super.onAttachedToWindow();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onDetachedFromWindow() {
		activity.onTitleBar(false);
		//hide other views
		activity.onMessage(View.GONE, "");
		activity.onTabs(View.GONE, 0);
		super.onDetachedFromWindow();
	}

}
