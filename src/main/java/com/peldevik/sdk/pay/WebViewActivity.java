/*
 * Shows a URL in a WebView for web payments and returns the outcome through a Handler. start
 * stores the handler and message code in static fields before launching, so the most recent
 * caller's handler is the one used. The page reports results through PayCbJsInterface with the
 * same what, and leaving with back sends a cancel message instead. When a handler is present the
 * title bar is hidden.
 */
package com.peldevik.sdk.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.sdk.common.dialog.WaitingDialogs;
import com.peldevik.sdk.utils.ResUtil;

public class WebViewActivity extends Activity implements View.OnClickListener {

    WebView webView;
    Dialog dialog;
    private static String urlKey = "url";
    private static String titleKey = "title";
    private LinearLayout titleBar;       //支付头文件
    private TextView titleTv;
    private ImageView backIv;        //箭头
    /**
     * Static and shared by all instances; start sets it and onCreate and setupWebView read it, so
     * start must run before the activity is created.
     */
    static Handler handler;

    String url;
    /**
     * Copied into every message this activity or its script bridge sends, so the caller can tell
     * these messages apart in its handler.
     */
    static int what;

    public static void start(Context context, Handler handler, int what, String url, String title) {

        WebViewActivity.handler = handler;
        WebViewActivity.what = what;

        Intent intent = new Intent();
        intent.putExtra(urlKey, url);
        intent.putExtra(titleKey, title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, WebViewActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The cancel text is sent as Message.obj with the stored what, the same slot the
        // one-argument script callback uses, so a caller tells them apart only by content.
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = what;
            msg.obj = getResources().getString(ResUtil.getStringId(this, "slyx_operate_cancelled"));
            handler.sendMessage(msg);
            finish();
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResUtil.getId(this, "slyx_pay_back")) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResUtil.getLayoutId(this, "slyx_pay_web_activity"));

        titleBar = (LinearLayout) findViewById(ResUtil.getId(this, "slyx_pay_web_bar"));
        titleTv = (TextView) findViewById(ResUtil.getId(this, "slyx_pay_title"));
        backIv = (ImageView) findViewById(ResUtil.getId(this, "slyx_pay_back"));

        // A caller that supplied a handler gets no title bar; the title text is still set on the
        // hidden view.
        if (handler != null) {
            titleBar.setVisibility(View.GONE);
        }

        backIv.setOnClickListener(this);
        webView = ((WebView) findViewById(ResUtil.getId(this, "slyx_pay_wv")));

        Intent intent = getIntent();
        url = intent.getStringExtra(urlKey);
        titleTv.setText(intent.getStringExtra(titleKey));
        setupWebView();
        dialog = WaitingDialogs.showWaitingDialog(
                WebViewActivity.this, new WebDialogCancelListener(this));
    }

    /**
     * 设置webview相关配置
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        // No cache and no DOM or database storage, so each visit loads fresh content; scripts are
        // on because the page reports back through the bridge.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setDatabaseEnabled(false);
        webView.getSettings().setDomStorageEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        webView.loadUrl(url);
        // The bridge is exposed to the page as JsAndroid, e.g. JsAndroid.callback(code, desc); it
        // captures the static handler and what as they are at setup time.
        webView.addJavascriptInterface(new PayCbJsInterface(this, handler, what), "JsAndroid");
        webView.setWebViewClient(new WebViewClientImpl(this));
    }
}
