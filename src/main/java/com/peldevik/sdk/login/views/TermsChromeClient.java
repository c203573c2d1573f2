/*
 * Calls the host's onClose when the page reports 100 percent progress, pairing with the onOpen
 * TermsView calls before loading, then defers to the base client.
 */
package com.peldevik.sdk.login.views;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TermsChromeClient extends WebChromeClient
{

	final TermsView owner;

	TermsChromeClient(TermsView termsView)
	{
		owner = termsView;
	}

	@Override
	public void onProgressChanged(WebView view, int progress)
	{
		if (progress == 100)
		{
			owner.activity.onClose();
		}
		super.onProgressChanged(view, progress);
	}
}
