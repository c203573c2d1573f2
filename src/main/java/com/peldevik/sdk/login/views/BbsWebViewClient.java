/*
 * Routes link taps in the WebView of its BBSView. If the URL contains the customer-service address
 * and the hosting activity is a ManagementCenterActivity, it clears the view's history and sends a
 * back press. Every other URL is loaded into the tapped WebView.
 */
package com.peldevik.sdk.login.views;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peldevik.sdk.login.ManagementCenterActivity;

class BbsWebViewClient extends WebViewClient {

	final BBSView view;

	BbsWebViewClient(BBSView outer) {
		this.view = outer;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		boolean flag;
		//the customer service page closes the management center instead of loading
		if (url.contains("http://kf.support.example/wap") && view.activity instanceof ManagementCenterActivity) {
			view.webView.clearHistory();
			view.activity.onBackPressed();
			flag = false;
		} else {
			// Loading the URL here and returning true tells the WebView that this navigation is
			// already handled.
			webView.loadUrl(url);
			flag = true;
		}
		return flag;
	}
}
