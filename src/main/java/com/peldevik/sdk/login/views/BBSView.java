/*
 * Hosts a WebView page inside a management-center activity, with title and behaviour chosen by
 * pageType, and passes the page's file-upload requests to that activity. The constructor inflates
 * a layout, takes its web view and progress bar, detaches them from that layout and hands them to
 * setupWebLayout. It then loads the url only when the network is available. A file request from
 * the page stores a pending callback and starts an activity with FILE_CHOOSER_REQUEST_CODE. The
 * activity must forward the result to onFileChooserResult, which delivers the chosen URIs and
 * clears the callback. Attaching sets the activity's title bar and message; detaching clears them
 * and destroys the web view.
 */
package com.peldevik.sdk.login.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.peldevik.sdk.common.dialog.BaseLayoutView;
import com.peldevik.sdk.common.entity.BaseActivity;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.common.util.NetworkUtil;
import com.peldevik.sdk.common.util.ResourceUtil;
import com.peldevik.sdk.login.ManagementCenterActivity;
import com.peldevik.sdk.utils.ResUtil;

@SuppressLint("NewApi")
public class BBSView extends BaseLayoutView {

  private String url;
  public WebView webView;
  public ProgressBar progressBar;
  public LinearLayout rootView;
  LayoutInflater inflater;
  BaseActivity activity;
  static WebView sharedWebView;
  /**
   * The constructor always overwrites this default with its pageType argument.
   */
  private int pageType = ManagementCenterActivity.VIEW_BBS;

  public BBSView(BaseActivity activity, String url, int pageType) {
    super(activity);
    this.pageType = pageType;
    this.activity = activity;
    this.url = url;
    inflater = LayoutInflater.from(getContext());
    rootView = (LinearLayout) inflater.inflate(ResUtil.getLayoutId(getContext(), "slyx_bbs_view"), null);
    webView = (WebView) rootView.findViewById(ResUtil.getId(getContext(), "cmge_bbs_webview"));
    webView.setBackgroundColor(Color.parseColor("#fff2ebdc"));
    // Pages are always fetched from the network instead of the cache.
    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    progressBar = (ProgressBar) rootView.findViewById(ResUtil.getId(getContext(), "cmge_bbs_pbar"));
    // Runs after both children have been looked up, so the web view and progress bar no longer
    // have a parent and can be placed into another one by setupWebLayout.
    rootView.removeAllViews();
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setLoadWithOverviewMode(true);
    webView.getSettings().setSupportZoom(true);// 设置页面放缩
    webView.getSettings().setBuiltInZoomControls(true);
    webView.getSettings().setUseWideViewPort(true);
    webView.getSettings().setAllowFileAccess(true);
    webView.getSettings().setAllowContentAccess(true);
    webView.requestFocus();
    webView.setWebViewClient(new BbsWebViewClient(this));
    webView.setWebChromeClient(new CmgeWebChromeClient());
    setupWebLayout(progressBar, webView);
    // With no network, a message is shown through the activity and nothing loads. A null or empty
    // url also loads nothing.
    if (!NetworkUtil.isNetworkAvailable(getContext())) {
      this.activity.onText(ResourceUtil.getString(getContext(), ResUtil.getStringId(getContext(), "slyx_no_netwrok_connected")));
    } else {
      if (url != null && !"".equals(url)) {
        webView.loadUrl(url);
      }
    }
  }

  private class CmgeWebChromeClient extends WebChromeClient {

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
      // Double check that we don't have any existing callbacks
      if (BBSView.this.filePathCallback != null) {
        BBSView.this.filePathCallback.onReceiveValue(null);
        BBSView.this.filePathCallback = null;
      }
      BBSView.this.filePathCallback = filePathCallback;
      Intent intent = fileChooserParams.createIntent();
      try {
        activity.startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE);
      } catch (ActivityNotFoundException e) {
        // If no activity handles the chooser intent, the callback is dropped and false is
        // returned, telling WebView that this client will not invoke it.
        BBSView.this.filePathCallback = null;
        Toast.makeText(activity.getApplicationContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
        return false;
      }
      return true;
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsgs) {
      singleFileCallback = uploadMsgs;
      Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
      intent.addCategory(Intent.CATEGORY_OPENABLE);
      intent.setType("image/*");
      activity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILE_CHOOSER_REQUEST_CODE);
    }

    public void openFileChooser(ValueCallback uploadMsgs, String acceptType) {
      singleFileCallback = uploadMsgs;
      Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
      intent.addCategory(Intent.CATEGORY_OPENABLE);
      intent.setType("image/*");
      activity.startActivityForResult(Intent.createChooser(intent, "File Browser"), FILE_CHOOSER_REQUEST_CODE);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsgs, String acceptType, String capture) {
      singleFileCallback = uploadMsgs;
      Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
      intent.addCategory(Intent.CATEGORY_OPENABLE);
      intent.setType("image/*");
      activity.startActivityForResult(Intent.createChooser(intent, "File Browser"), FILE_CHOOSER_REQUEST_CODE);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      // The bar is shown on every progress report and hidden when progress reaches 100, so each
      // new load shows it again.
      progressBar.setVisibility(View.VISIBLE);
      progressBar.setProgress(newProgress);
      if (newProgress == 100) {
        progressBar.setVisibility(View.GONE);
      }
      super.onProgressChanged(view, newProgress);
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      handler.cancel();
    }
  }

  /**
   * The hosting activity must call this from its activity-result handling; other request codes are
   * ignored. The array callback takes precedence: when it is set, handleFileChooserResult builds
   * the answer. Otherwise the single callback receives data's URI, or null when the result is not
   * RESULT_OK or no data came back.
   */
  public void onFileChooserResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
      if (singleFileCallback != null || filePathCallback != null) {
        Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
        if (filePathCallback != null) {
          handleFileChooserResult(requestCode, resultCode, data);
        } else if (singleFileCallback != null) {
          singleFileCallback.onReceiveValue(result);
          singleFileCallback = null;
        }
      }
    }
  }

  @Override
  public void onClick(View v) {
  }

  public static final int FILE_CHOOSER_REQUEST_CODE = 298801;
  public ValueCallback filePathCallback;
  ValueCallback singleFileCallback;

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
    if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
      if (filePathCallback != null) {
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
          if (intent == null) {

          } else {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
              results = new Uri[clipData.getItemCount()];
              for (int i = 0; i < clipData.getItemCount(); i++) {
                ClipData.Item item = clipData.getItemAt(i);
                results[i] = item.getUri();
              }
            }

            if (dataString != null) results = new Uri[] { Uri.parse(dataString) };
          }
        }
        filePathCallback.onReceiveValue(results);
        // Cleared after delivery so the next chooser request starts with no pending callback.
        filePathCallback = null;
      }
    }
  }

  @Override
  protected void onAttachedToWindow() {
    // The title bar is shown on every attach. It is hidden again on detach, and also for the matched
    // url below.
    activity.onTitleBar(true);
    String title = "";
    // Any page type other than VIEW_BBS_URL and VIEW_WX, including VIEW_BBS, falls to the default
    // BBS title. VIEW_BBS_URL hides the bar only when the url contains the fixed address written
    // in the check.
    switch (pageType) {
      case ManagementCenterActivity.VIEW_BBS_URL:
        title = ResourceUtil.getString(getContext(), ResUtil.getStringId(getContext(), "cmge_dragon_cust"));
        if (url != null && url.contains("http://kf.support.example/wap")) {
          activity.onTitleBar(false);
        }
        break;
      case ManagementCenterActivity.VIEW_WX:
        title = ResourceUtil.getString(getContext(), ResUtil.getStringId(getContext(), "slyx_dragon_wx"));
        break;
      default:
        title = ResourceUtil.getString(getContext(), ResUtil.getStringId(getContext(), "cmge_m_title_bbs"));

    }

    // The message and title are made visible even when the title bar was hidden for the matched
    // url.
    activity.onMessage(View.VISIBLE, title);
    super.onAttachedToWindow();
  }

  @Override
  protected void onDetachedFromWindow() {
    Logger.error("BBSView onDetachedFromWindow() called");
    activity.onTitleBar(false);
    activity.onMessage(View.GONE, "");
    // The web cache and the two WebView database files are removed before destroy, which comes
    // last because the web view must not be used afterwards. A later re-attach of this view would
    // therefore hold a destroyed web view.
    webView.clearCache(true);
    getContext().deleteDatabase("webview.db");
    getContext().deleteDatabase("webviewCache.db");
    webView.destroy();
    super.onDetachedFromWindow();
  }
}
