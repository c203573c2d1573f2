/*
 * Hosts the user center: a title bar, step and tab buttons, and a scroll area showing the top of a
 * stack of BaseLayoutView pages. The launching intent picks the first page through EXTRA_VIEW_ID.
 * Static flags record whether it was opened from the button or for phone binding, and bindCallback
 * receives the result of a bind flow. Pages call the BaseActivity methods to push new pages, set
 * titles, tabs and steps, and show a waiting dialog. Back presses step back inside a web page
 * first, then pop the stack, and leave the activity once the stack is empty.
 */
package com.peldevik.sdk.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.peldevik.sdk.CmgeSdkManager;
import com.peldevik.sdk.IBindPhoneCallback;
import com.peldevik.sdk.common.dialog.BaseLayoutView;
import com.peldevik.sdk.common.entity.BaseActivity;
import com.peldevik.sdk.common.entity.BaseInfoStore;
import com.peldevik.sdk.common.entity.SessionEntity;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.login.views.AccountManageView;
import com.peldevik.sdk.login.views.BBSView;
import com.peldevik.sdk.login.views.BindPhoneView;
import com.peldevik.sdk.login.views.CustomerServiceView;
import com.peldevik.sdk.utils.ResUtil;

import java.util.Stack;

/**
 * 用户中心Activity
 */
public class ManagementCenterActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra keys, filled by start and startForBind and read by onCreate with the defaults
	 * VIEW_ACCOUNT, false and false.
	 */
	public static final String EXTRA_VIEW_ID = "mc_view_id";
	public static final String EXTRA_OPEN_SOURCE = "mc_open_source";
	public static final String EXTRA_OPEN_FOR_BIND = "mc_open_for_bind";
	/**
	 * Page ids accepted by showView; VIEW_ID_3 changes nothing.
	 */
	public static final int VIEW_ACCOUNT = 1;
	public static final int VIEW_SERVICE = 2;
	public static final int VIEW_ID_3 = 3;
	public static final int VIEW_BIND = 4;
	public static final int VIEW_BBS = 5;
	public static final int VIEW_BBS_URL = 6;
	public static final int VIEW_WX = 7;

	/**
	 * Static, so they keep the values of the latest launch; onCreate resets both from each intent.
	 */
	public static boolean openedFromButton = false;
	public static boolean openedForBind = false;
	/**
	 * Set by startForBind and not cleared here; onBackPressed reports to it when a bind page is
	 * left.
	 */
	public static IBindPhoneCallback bindCallback = null;

	private LinearLayout titleBar;
	private TextView titleDesc;
	LinearLayout stepsLayout;
	private Button step1Button;
	private Button step2Button;
	private LinearLayout titleShadow;

	private LinearLayout menuItems;
	private Button accountButton;
	private Button serviceButton;
	ImageView backButton;
	LinearLayout tabsLayout;
	private ScrollView contentScroll;

	/**
	 * Replaced from the intent in onCreate before initViews reads it.
	 */
	private int viewId = VIEW_ACCOUNT;

	AsyncTask loadTask = null;

	/**
	 * Holds the pages pushed by onView; onBackPressed pops it and shows the new top.
	 */
	Stack viewStack = new Stack();
	private FrameLayout.LayoutParams matchParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

	/**
	 * Holds onOpen's dialog until onClose dismisses it and sets this back to null.
	 */
	private Dialog waitingDialog = null;

	/**
	 * desc: 启动用户中心Activity
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, ManagementCenterActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(EXTRA_VIEW_ID, VIEW_ACCOUNT);
		intent.putExtra(EXTRA_OPEN_SOURCE, true);
		context.startActivity(intent);
	}

	/**
	 * desc: 启动用户中心Activity
	 * </br>同时将isOpenedFromButton 标识设置为false
	 * param:Context callback 回调
	 * return:void
	 */
	public static void startForBind(Context context, IBindPhoneCallback callback) {
		Intent intent = new Intent(context, ManagementCenterActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(EXTRA_VIEW_ID, VIEW_BIND);
		intent.putExtra(EXTRA_OPEN_FOR_BIND, true);
		bindCallback = callback;
		context.startActivity(intent);
	}

	/**
	 * desc: 显示View
	 * param:int viewid
	 */
	private void showView(int viewId) {
		this.viewId = viewId;
		switch(viewId) {
			case VIEW_ID_3: {
				break;
			}
			case VIEW_BIND: {
				viewStack.clear();
				onView(new AccountManageView(this));
				if (openedForBind) {
					// When opened for binding, a non-blank session id is passed to BindPhoneView;
					// otherwise the plain constructor is used.
					String id = SessionEntity.getSessionH(getBaseContext()).trim();
					if (id != null && !"".equals(id)) {
						onView(new BindPhoneView(this, id));
					} else {
						onView(new BindPhoneView(this));
					}
				} else {
					onView(new BindPhoneView(this));
				}
				break;
			}
			case VIEW_BBS: {
				viewStack.clear();
				onView(new BBSView(this,  BaseInfoStore.getBaseInfoM(this), VIEW_BBS));
				break;
			}
			case VIEW_BBS_URL: {
				viewStack.clear();
				onView(new BBSView(this, BaseInfoStore.getBaseInfoN(this), VIEW_BBS_URL));
				break;
			}
			case VIEW_WX: {
				viewStack.clear();
				onView(new BBSView(this, BaseInfoStore.getBaseInfoO(this), VIEW_WX));
				break;
			}
			case VIEW_ACCOUNT: {
				viewStack.clear();

				onView(new AccountManageView(this));
				break;
			}
			case VIEW_SERVICE: {
				viewStack.clear();
				// A non-blank value starting with "http" loads in a BBSView under VIEW_BBS_URL;
				// any other value, blank included, opens CustomerServiceView.
				String url = BaseInfoStore.getBaseInfoN(getBaseContext()).trim();
				if(url != null && !url.equals("")) {
					if(url.startsWith("http")) {
						onView(new BBSView(this,BaseInfoStore.getBaseInfoN(this),VIEW_BBS_URL));
					} else {
						onView(new CustomerServiceView(this));
					}
				} else {
					onView(new CustomerServiceView(this));
				}
				break;
			}
		}
	}

	@Override
	public void onOpen() {
		onClose();
		View view = LayoutInflater.from(getBaseContext())
				.inflate(ResUtil.getLayoutId(getBaseContext(), "slyx_waiting_dialog"), null);
		LinearLayout layout = (LinearLayout) view.findViewById(ResUtil.getId(getBaseContext(), "slyx_waiting_dialog_layout"));
		ImageView image = (ImageView) view.findViewById(ResUtil.getId(getBaseContext(), "slyx_waiting_img"));
		Animation anim = AnimationUtils.loadAnimation(this, ResUtil.getAnimId(getBaseContext(), "slyx_waiting_anim"));
		image.startAnimation(anim);

		waitingDialog = new Dialog(this, ResUtil.getStyleId(getBaseContext(), "slyx_waiting_dialog"));
		waitingDialog.setCanceledOnTouchOutside(false);
		waitingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		waitingDialog.setCancelable(true);
		waitingDialog.setOnCancelListener(new ManagementCancelListener(this));
		waitingDialog.show();
	}

	@Override
	public void onCode(int code) {
		// no impl
	}

	@Override
	public void onTabs(int visibility, int tab) {
		menuItems.setVisibility(visibility);
		if (tab == 1) {
			accountButton.setSelected(true);
			serviceButton.setSelected(false);
		} else if (tab == 2) {
			accountButton.setSelected(false);
			serviceButton.setSelected(true);
		}
	}

	@Override
	public void onMessage(int visibility, String message) {
		titleDesc.setVisibility(visibility);
		if (message != null) {
			titleDesc.setText(message);
		}
	}

	@Override
	public synchronized void onView(BaseLayoutView view) {
		viewStack.push(view);
		updateContent(view);
	}

	@Override
	public void onText(String message) {
		// Posted to the UI thread, so callers on other threads can use it.
		runOnUiThread(new ManagementToastRunnable(this, message));
	}

	@Override
	public void setLoading(boolean loading) {
	}

	@Override
	public void onClose() {
		if (waitingDialog != null && waitingDialog.isShowing()) {
			waitingDialog.dismiss();
		}
		waitingDialog = null;
	}

	@Override
	public void onSteps(int visibility, int step) {
		stepsLayout.setVisibility(visibility);
		if (step == 1) {
			step1Button.setSelected(true);
			step2Button.setSelected(false);
		} else if (step == 2) {
			step1Button.setSelected(false);
			step2Button.setSelected(true);
		}
	}

	@Override
	public void onTitle(String title) {
		step1Button.setText(title);
	}

	@Override
	public void onTitleBar(boolean shown) {
		if (shown) {
			if (titleBar != null) {
				titleBar.setVisibility(View.VISIBLE);
			}
		} else {
			if (titleBar != null) {
				titleBar.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onReset() {
		if (viewStack.size() > 0) {
			viewStack.pop();
		}
	}

	@Override
	public void onSecondTitle(String msg) {
		step2Button.setText(msg);
	}

	/**
	 * desc: 标题栏头部阴影view  调色
	 */
	public void tintTitleShadow(boolean show) {
		titleShadow.setBackgroundColor(0xfff5f4ed);
	}

	@Override
	public void onDismiss() {
		onBackPressed();
	}

	/**
	 * desc: 初始化view  以及显示要显示的view
	 */
	public void initViews() {
		titleBar = (LinearLayout) this.findViewById(ResUtil.getId(getBaseContext(), "slyx_title_bar"));
		titleDesc = (TextView) this.findViewById(ResUtil.getId(getBaseContext(), "slyx_title_desc"));
		stepsLayout = (LinearLayout) this.findViewById(ResUtil.getId(getBaseContext(), "slyx_title_steps"));
		step1Button = (Button) this.findViewById(ResUtil.getId(getBaseContext(), "slyx_step1"));
		step2Button = (Button) this.findViewById(ResUtil.getId(getBaseContext(), "slyx_step2"));
		titleShadow = (LinearLayout) this.findViewById(ResUtil.getId(getBaseContext(), "slyx_account_title_shadow"));
		menuItems = (LinearLayout) this.findViewById(ResUtil.getId(getBaseContext(), "slyx_menu_items"));
		accountButton = (Button) this.findViewById(ResUtil.getId(getBaseContext(), "slyx_menu_acct"));
		accountButton.setOnClickListener(this);
		serviceButton = (Button) this.findViewById(ResUtil.getId(getBaseContext(), "slyx_menu_serv"));
		serviceButton.setOnClickListener(this);
		backButton = (ImageView) this.findViewById(ResUtil.getId(getBaseContext(), "slyx_back"));
		backButton.setOnClickListener(this);
		contentScroll = (ScrollView) this.findViewById(ResUtil.getId(getBaseContext(), "slyx_m_content"));

		showView(viewId);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		BaseLayoutView view;
		// Only the file chooser request code is forwarded, and only to a BBSView on top of the stack.
		if (BBSView.FILE_CHOOSER_REQUEST_CODE == requestCode
				&& viewStack.peek() instanceof BBSView) {
			view = (BBSView) viewStack.peek();
			((BBSView) view).onFileChooserResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		synchronized (this) {
			BaseLayoutView view;
			// Leaving a bind page opened for binding reports the session code and sid to
			// bindCallback. It sends -2 with the stored id when one exists, otherwise -1 with an
			// empty id, then finishes. With no callback, nothing happens and the page stays.
			if (viewStack.peek() instanceof BindPhoneView && openedForBind) {
				int code = SessionEntity.getSessionC(getBaseContext());
				String sid = SessionEntity.getSessionB(getBaseContext()).trim();
				String id = SessionEntity.getSessionH(getBaseContext()).trim();
				if (bindCallback != null) {
					if (id != null && !"".equals(id)) {
						bindCallback.callback(-2, code, sid, id);
					} else {
						bindCallback.callback(-1, code, sid, "");
					}
					finish();
				}
			} else if (viewStack.peek() instanceof BBSView) {
				BBSView bbsView = (BBSView) viewStack.peek();
				// A web page first steps back through its own history; only when it cannot go back
				// is the page popped.
				if (bbsView.webView != null && bbsView.webView.canGoBack()) {
					bbsView.webView.goBack();
				} else {
					onReset();
					if (viewStack.size() > 0) {
						view = (BaseLayoutView)viewStack.peek();
						updateContent(view);
					} else {
						// Closing the last page re-shows the floating controller at (300, 300)
						// unless the activity was opened with EXTRA_OPEN_SOURCE true.
						if (!openedFromButton) {
							CmgeSdkManager.getInstance().showDragonController(getBaseContext(), 300, 300);
						}
						super.onBackPressed();
					}
				}
			} else {
				onReset();
				if (viewStack.size() > 0) {
					view = (BaseLayoutView)viewStack.peek();
					updateContent(view);
				} else {
					if (!openedFromButton) {
						CmgeSdkManager.getInstance().showDragonController(getBaseContext(), 300, 300);
					}
					super.onBackPressed();
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
		}
		if (id == ResUtil.getId(getBaseContext(), "slyx_back")) {
			onBackPressed();
		} else if (id == ResUtil.getId(getBaseContext(), "slyx_menu_acct")) {
			showView(VIEW_ACCOUNT);
			return;
		} else if (id == ResUtil.getId(getBaseContext(), "slyx_menu_serv")) {
			showView(VIEW_SERVICE);
			return;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		this.setContentView(ResUtil.getLayoutId(getBaseContext(), "slyx_management_center_activity"));

		// Missing extras fall back to the account page and both flags false.
		if (getIntent() != null) {
			viewId = getIntent().getIntExtra(EXTRA_VIEW_ID, VIEW_ACCOUNT);
			openedFromButton = getIntent().getBooleanExtra(EXTRA_OPEN_SOURCE, false);
			openedForBind = getIntent().getBooleanExtra(EXTRA_OPEN_FOR_BIND, false);
			Logger.error("ManagementCenterActivity Opened with viewid=" + viewId +" isOpenedFromButton=" + openedFromButton + " isOpenedForBindPhone=" + openedForBind);
		}
		initViews();
	}

	@Override
	public void onDestroy() {
		// Dismisses the waiting dialog so it does not outlive the activity's window.
		onClose();
		super.onDestroy();
	}

	/**
	 * A ScrollView takes only one child, so the old page is removed before the new one is added at
	 * full size with matchParams.
	 */
	public void updateContent(View view) {
		contentScroll.setVisibility(View.VISIBLE);
		contentScroll.removeAllViews();
		contentScroll.addView(view, matchParams);
	}
}
