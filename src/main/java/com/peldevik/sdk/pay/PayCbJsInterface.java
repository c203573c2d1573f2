/*
 * Bridges calls from page script to native code. WebViewActivity registers an instance on its
 * WebView, and each callback posts one Message carrying the stored what to the given handler, then
 * finishes the activity. The one-argument form puts the raw string in Message.obj, while the
 * two-argument form puts the code and a decoded description in the message data.
 */
package com.peldevik.sdk.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.peldevik.sdk.common.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class PayCbJsInterface {
    Handler handler;
    int what;
    WebViewActivity act;

    /**
     * what becomes Message.what for every result this object sends.
     */
    public PayCbJsInterface(WebViewActivity act,Handler handler, int what) {
        this.handler = handler;
        this.what = what;
        this.act = act;
    }

    @JavascriptInterface
    public void callback(String result) {
        Logger.errorWithTag("JS callback", "js call back executed");

        Message msg = this.handler.obtainMessage();
        msg.what = this.what;
        msg.obj = result;
        this.handler.sendMessage(msg);
        act.finish();
    }

    @JavascriptInterface
    public void callback(String resultCode, String result) {
        Logger.errorWithTag("JS callback", "js call back executed");

        Message msg = this.handler.obtainMessage();
        msg.what = this.what;

        Bundle bundle = new Bundle();
        try {
            // Decoding turns '+' into a space and %XX sequences into UTF-8 characters; on an
            // encoding error resultDes is left out but resultCode is still sent.
            String desc = URLDecoder.decode(result, "UTF-8");
            bundle.putString("resultDes", desc);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Logger.errorWithTag("trans code", "trans form error");
        }

        bundle.putString("resultCode", resultCode);
        msg.setData(bundle);

        this.handler.sendMessage(msg);
        act.finish();
    }
}
