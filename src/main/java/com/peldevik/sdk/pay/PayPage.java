/*
 * Base class for pay pages: it caches the built view and gives subclasses empty onShow and release
 * hooks.
 */
package com.peldevik.sdk.pay;

import android.view.View;

/**
 * 支付界面的基类: getView builds the view once through createView and keeps it.
 */
public abstract class PayPage {

	private View view;

	public abstract View createView();

	public void onShow() {
	}

	public void release() {
	}

	public View getView() {
		// If createView returns null, it is called again on the next getView.
		if (view == null) {
			view = createView();
		}
		return view;
	}
}
