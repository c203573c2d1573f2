/*
 * Shows a web page whose address comes from BaseInfoStore.getBaseInfoG in a WebView that becomes
 * this view's main content. Loading starts in the constructor: offline shows a message, a null or
 * empty address loads nothing, otherwise the host's onOpen runs and the page loads.
 * TermsChromeClient calls onClose when progress reaches 100, and TermsWebViewClient keeps followed
 * links inside the same WebView. Detaching clears the cache, deletes the WebView database files
 * and destroys the WebView, so an instance cannot be shown again after it is detached.
 */
package com.peldevik.sdk.login.views;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.peldevik.sdk.common.entity.BaseActivity;
import com.peldevik.sdk.common.entity.BaseInfoStore;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.common.util.NetworkUtil;
import com.peldevik.sdk.common.util.ResourceUtil;
import com.peldevik.sdk.common.dialog.BaseLayoutView;
import com.peldevik.sdk.utils.ResUtil;

public class TermsView extends BaseLayoutView {
    WebView webView;
    LayoutInflater inflater;
    BaseActivity activity;


    public TermsView(BaseActivity act) {
        super(act);
        activity = act;
        inflater = LayoutInflater.from(act);

        webView = new WebView(getContext());
        webView.setBackgroundColor(Color.parseColor("#fff2ebdc"));
        WebSettings webSettings = webView.getSettings();
        // LOAD_NO_CACHE makes each opening fetch the page again instead of using stored copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        // Both clients get this view, so they can reach activity for onClose.
        webView.setWebViewClient(new TermsWebViewClient(this));
        webView.setWebChromeClient(new TermsChromeClient(this));

        setMainViewAsWebView(webView);

        //加载地址
        String url = BaseInfoStore.getBaseInfoG(act);
        if(!NetworkUtil.isNetworkAvailable(getContext())){
            activity.onText(ResourceUtil.getString(getContext(),
                    ResUtil.getStringId(activity, "slyx_no_netwrok_connected")));
        }else{
            // Null and empty addresses are skipped, so onOpen runs only when a load really starts.
            if (url != null && !"".equals(url)) {
                activity.onOpen();
                webView.loadUrl(url);
            }
        }
    }

    /**
     * The argument is ignored: every call closes what onOpen opened.
     */
    @Override
    public void setLoading(boolean isLoading) {
        activity.onClose();
    }

    /**
     * Title bar and message set here are cleared in onDetachedFromWindow.
     */
    @Override
    protected void onAttachedToWindow() {
        activity.onTitleBar(true);
        activity.onMessage(View.VISIBLE, ResourceUtil.getString(getContext(),
                ResUtil.getStringId(activity, "cmge_terms_title")));
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDetachedFromWindow() {
        Logger.error("BBSView " + "onDetachedFromWindow() called");
        // Cache and database cleanup must come before destroy(), after which the WebView can no
        // longer be used.
        webView.clearCache(true);
        getContext().deleteDatabase("webview.db");
        getContext().deleteDatabase("webviewCache.db");
        webView.destroy();
        activity.onTitleBar(false);
        activity.onMessage(View.GONE, "");
        super.onDetachedFromWindow();
    }

}
