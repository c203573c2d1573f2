/*
 * WebViewClient bound to a WebViewActivity, used to close its waiting dialog.
 */
package com.peldevik.sdk.pay;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peldevik.sdk.common.dialog.WaitingDialogs;

/**
 * Keeps the pay page's links inside the WebView and closes the waiting dialog once a page has
 * loaded.
 */
class WebViewClientImpl extends WebViewClient {

	final WebViewActivity activity;

	WebViewClientImpl(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// WebView may report a finished page more than once, for example after redirects, so this
		// dismissal can run when the dialog is already gone.
		WaitingDialogs.dismissWaitingDialog(activity.dialog);
	}
}
