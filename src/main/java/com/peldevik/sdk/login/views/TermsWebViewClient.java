/*
 * Loads every requested URL in the same WebView and returns true, marking the navigation as
 * already handled.
 */
package com.peldevik.sdk.login.views;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class TermsWebViewClient extends WebViewClient
{

	final TermsView owner;

	TermsWebViewClient(TermsView termsView)
	{
		owner = termsView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		view.loadUrl(url);
		return true;
	}
}
