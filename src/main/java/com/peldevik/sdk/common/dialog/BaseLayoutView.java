/*
 * Hosts one main content view in a LinearLayout base for SDK screens. The constructors differ in
 * where that view comes from (a layout resource, a given view, or a header plus a view) and in how
 * it is sized. setupWebLayout and setMainViewAsWebView add a web view later instead. The
 * contentView field refers to the view most recently set as main content.
 */
package com.peldevik.sdk.common.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.common.util.ScreenUtil;

public abstract class BaseLayoutView extends LinearLayout implements View.OnClickListener {
	LayoutInflater inflater;
	public View contentView;

	/**
	 * Leaves contentView null and adds nothing, so one of the web-layout methods has to supply the
	 * content afterwards.
	 */
	public BaseLayoutView(Context context) {
		super(context);
	}

	public BaseLayoutView(Context context, int contentViewId) {
		super(context);
		this.inflater = LayoutInflater.from(context);
		// Inflating with a null root drops the layout_ attributes of the resource's root view,
		// which is why fill-parent params are applied explicitly afterwards.
		this.contentView = this.inflater.inflate(contentViewId, null);
		this.contentView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		addView(this.contentView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	public BaseLayoutView(Context context, int contentViewId, int width, int height, int offsetWhere) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		this.inflater = LayoutInflater.from(context);
		this.contentView = this.inflater.inflate(contentViewId, null);
		this.contentView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		// Both specs are UNSPECIFIED, so the measured size is what the content asks for with no
		// limit from the screen.
		int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

		this.contentView.measure(widthSpec, heightSpec);
		int measuredHeight = this.contentView.getMeasuredHeight();
		int measuredWidth = this.contentView.getMeasuredWidth();
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);

		int screenHeight = dm.heightPixels;
		Log.e("real view data", width + "   .....   " + height);
		Log.e("measure data", measuredWidth + "   :   " + measuredHeight);
		// This unbraced if governs the whole if/else below: padding is added only when the screen
		// is taller than the measured content, and an offsetWhere other than 0 or 1 adds none.
		// Example: screen 1920 and measured 600 with offsetWhere 0 give a top padding of 660;
		// offsetWhere 1 with height 800 gives 560.
		if (screenHeight > measuredHeight)
			if (offsetWhere == 0) {
				setPadding(0, (screenHeight - measuredHeight) / 2, 0, 0);
			} else if (offsetWhere == 1) {
				setPadding(0, (screenHeight - height) / 2, 0, 0);
			}
		Logger.error("loginView - width=" + measuredWidth + ",height=" + measuredHeight);
		addView(this.contentView);
	}

	public BaseLayoutView(Context context, View contentView) {
		super(context);
		this.contentView = contentView;
		this.contentView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		addView(this.contentView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	public BaseLayoutView(Context context, View topView, View contentView) {
		super(context);
		setOrientation(VERTICAL);
		addView(topView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		this.contentView = contentView;
		this.contentView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		addView(this.contentView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	public void setupWebLayout(ProgressBar progressBar, WebView contentView) {
		setOrientation(VERTICAL);
		// The progress bar sits above the web view as a full-width strip 2 dp tall.
		addView(progressBar, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, ScreenUtil.dpToPx(getContext(), 2)));
		this.contentView = contentView;
		addView(this.contentView);
	}

	public void setMainViewAsWebView(WebView webview) {
		setOrientation(VERTICAL);
		this.contentView = webview;
		addView(this.contentView);
	}
	
	/**
	 * Does nothing here; subclasses may override it to show a loading state.
	 */
	public void setLoading(boolean loading) {
		
	}
}
