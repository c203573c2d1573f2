/*
 * Shows a horizontally scrolling row of feature items as its own window through WindowManager.
 * refresh shows or hides each item from stored base-info strings, a stored token and static
 * LoginResponse flags. It then measures the row so callers can read measuredWidth and
 * measuredHeight. show and hide add and remove the view, guarded by the static isShown flag, and
 * setWMParams moves it once added. A click always hides the menu; it then toggles the RecNow
 * toolbar, does nothing more, or hides the dragon controller and opens ManagementCenterActivity on
 * the page that matches the item.
 */
package com.peldevik.sdk.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aipai.recnow.RecNow;
import com.peldevik.sdk.CmgeSdkManager;
import com.peldevik.sdk.common.entity.BaseInfoStore;
import com.peldevik.sdk.common.entity.LoginResponse;
import com.peldevik.sdk.common.util.DeviceUtil;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.common.util.ScreenUtil;
import com.peldevik.sdk.utils.ResUtil;

public class DragonMenuView extends HorizontalScrollView implements
		View.OnClickListener {
	Context context;

	public LinearLayout menuView;
	LinearLayout aipaiItem;
	LinearLayout servicesItem;
	LinearLayout accountItem;
	LinearLayout bbsItem;
	LinearLayout moreGameItem;
	LinearLayout yunwaItem;
	LinearLayout wxItem;

	TextView aipaiText;
	TextView servicesText;
	TextView accountText;
	TextView bbsText;
	TextView moreGameText;
	TextView yunwaText;
	TextView wxText;

	ImageView aipaiImg;
	ImageView wxImg;
	ImageView servicesImg;
	ImageView accountImg;
	ImageView bbsImg;
	ImageView moreGameImg;
	ImageView yunwaImg;

	WindowManager windowManager;
	/**
	 * Built once here and replaced by setWMParams; show fills in its fields before adding the
	 * view.
	 */
	private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
	/**
	 * Row height in dp; initViews converts it to pixels when it adds the row.
	 */
	public static int MENU_HEIGHT_DP = 40;

	/**
	 * Remembers whether the RecNow toolbar was last shown, so each click on that item flips it.
	 */
	private boolean toolbarShown = false;

	/**
	 * Set only when the constructor's view is a FloatControlView; clicks then ask it to remove the
	 * menu.
	 */
	private FloatControlView floatControl = null;

	/**
	 * Static, so it is shared by every instance: while any menu is shown, show on another instance
	 * returns at once.
	 */
	public static boolean isShown = false;

	/**
	 * Each constructor overwrites this with the newest instance.
	 */
	public static DragonMenuView instance = null;

	/**
	 * Pixel size of the row, filled by refresh from an unconstrained measure.
	 */
	public int measuredHeight;
	public int measuredWidth;

	public DragonMenuView(View dragon, WindowManager manager) {
		super(dragon.getContext());

		if (dragon instanceof FloatControlView) {
			floatControl = (FloatControlView) dragon;

		}
		context = dragon.getContext();
		windowManager = manager;
		instance = this;

		initViews();
	}

	public DragonMenuView(Context context, WindowManager manager,
			AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		windowManager = manager;
		instance = this;

		initViews();
	}

	/**
	 * Inflates the menu layout and finds each item, with its image and text, by resource name. It
	 * registers this view as the click listener of every item. The closing refresh call sets item
	 * visibility and size.
	 */
	private void initViews() {
		menuView = (LinearLayout) LayoutInflater.from(getContext()).inflate(
				ResUtil.getLayoutId(context, "slyx_dragon_menu"), null);

		accountItem = (LinearLayout) menuView.findViewById(ResUtil.getId(
				context, "slyx_dragon_item_account"));
		accountItem.setOnClickListener(this);
		accountImg = (ImageView) menuView.findViewById(ResUtil.getId(context,
				"slyx_dragon_item_account_img"));
		accountText = (TextView) menuView.findViewById(ResUtil.getId(context,
				"slyx_dragon_item_account_text"));

		aipaiItem = (LinearLayout) menuView.findViewById(ResUtil.getId(context,
				"slyx_dragon_item_aipai"));
		aipaiItem.setOnClickListener(this);
		aipaiImg = (ImageView) menuView.findViewById(ResUtil.getId(context,
				"slyx_dragon_item_aipai_img"));
		aipaiText = (TextView) menuView.findViewById(ResUtil.getId(context,
				"slyx_dragon_item_aipai_text"));

		wxItem = (LinearLayout) menuView.findViewById(ResUtil.getId(context,
				"slyx_dragon_item_wx"));
		wxItem.setOnClickListener(this);
		wxImg = (ImageView) menuView.findViewById(ResUtil.getId(context,
				"slyx_dragon_item_wx_img"));
		wxText = (TextView) menuView.findViewById(ResUtil.getId(context,
				"slyx_dragon_item_wx_text"));

		bbsItem = (LinearLayout) menuView.findViewById(ResUtil.getId(context,
				"slyx_dragon_item_bbs"));
		bbsItem.setOnClickListener(this);
		bbsImg = (ImageView) menuView.findViewById(ResUtil.getId(context,
				"slyx_dragon_item_bbs_img"));
		bbsText = (TextView) menuView.findViewById(ResUtil.getId(context,
				"slyx_dragon_item_bbs_text"));

		servicesItem = (LinearLayout) menuView.findViewById(ResUtil.getId(
				context, "slyx_dragon_item_services"));
		servicesItem.setOnClickListener(this);
		servicesImg = (ImageView) menuView.findViewById(ResUtil.getId(context,
				"slyx_dragon_item_services_img"));
		servicesText = (TextView) menuView.findViewById(ResUtil.getId(context,
				"slyx_dragon_item_services_text"));

		moreGameItem = (LinearLayout) menuView.findViewById(ResUtil.getId(
				context, "slyx_dragon_item_moregame"));
		moreGameItem.setOnClickListener(this);
		moreGameImg = (ImageView) menuView.findViewById(ResUtil.getId(context,
				"slyx_dragon_item_moregame_img"));
		moreGameText = (TextView) menuView.findViewById(ResUtil.getId(context,
				"slyx_dragon_item_moregame_text"));
		yunwaItem = (LinearLayout) menuView.findViewById(ResUtil.getId(context,
				"slyx_dragon_item_yunwa"));
		yunwaItem.setOnClickListener(this);
		yunwaImg = (ImageView) menuView.findViewById(ResUtil.getId(context,
				"slyx_dragon_item_yunwa_img"));
		yunwaText = (TextView) menuView.findViewById(ResUtil.getId(context,
				"slyx_dragon_item_yunwa_text"));

		// A WRAP_CONTENT width lets the row grow past the screen so that this scroll view
		// can scroll it.
		addView(menuView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				ScreenUtil.dpToPx(getContext(), MENU_HEIGHT_DP)));
		refresh();
	}

	public void refresh() {
		Logger.error("doMeasure() is done");
		// 个人中心始终显示
		String strBBSReturn = BaseInfoStore.getBaseInfoM(context).trim();
		if (strBBSReturn == null || "".equals(strBBSReturn)) {
			bbsItem.setVisibility(View.GONE);
		} else {
			bbsItem.setVisibility(View.VISIBLE);
		}

		// The same blank rule hides the services item; onClick uses this same value to choose the
		// page.
		String strCustomerService = BaseInfoStore.getBaseInfoN(context).trim();
		if (strCustomerService == null || "".equals(strCustomerService)) {
			servicesItem.setVisibility(View.GONE);
		} else {
			servicesItem.setVisibility(View.VISIBLE);
		}

		String strWx = BaseInfoStore.getBaseInfoO(context).trim();
		if (strWx == null || "".equals(strWx)) {
			wxItem.setVisibility(View.GONE);
		} else {
			wxItem.setVisibility(View.VISIBLE);
		}

		// The yunwa item needs all three: a non-empty stored "yayatoken", featureFour set, and a
		// non-empty extraInfo; failing any one hides it.
		String sdkToken = DeviceUtil.getString(context,
				"yayatoken");
		if (sdkToken.length() == 0 || !LoginResponse.featureFour
				|| LoginResponse.extraInfo.length() == 0) {
			yunwaItem.setVisibility(View.GONE);
		} else {
			yunwaItem.setVisibility(View.VISIBLE);
		}

		if (LoginResponse.featureSixteen) {
			aipaiItem.setVisibility(View.VISIBLE);
		} else {
			aipaiItem.setVisibility(View.GONE);
		}

		// UNSPECIFIED specs let the row take its natural size, so measuredWidth covers all visible
		// items even when wider than the screen. This must come after the visibility changes,
		// because GONE items take no space.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		menuView.measure(widthSpec, heightSpec);
		measuredHeight = menuView.getMeasuredHeight();
		measuredWidth = menuView.getMeasuredWidth();
		this.setHorizontalScrollBarEnabled(true);

		Logger.error("Dragon Menu height = " + measuredHeight);
		Logger.error("Dragon Menu width = " + measuredWidth);
	}

	/**
	 * Adds this view as an overlay window at (x, y).
	 */
	public void show(int x, int y) {
		if (isShown) {
			return;
		}

		isShown = true;
		setVisibility(View.VISIBLE);

		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// TYPE_PHONE places the view in a system window above the app. NOT_FOCUSABLE and
		// NOT_TOUCH_MODAL let keys, and touches outside the menu, reach the windows behind it.
		wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		// With LEFT|TOP gravity, x and y are offsets from the top-left corner of the screen.
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		wmParams.format = PixelFormat.RGBA_8888;

		wmParams.x = x;
		wmParams.y = y;

		isShown = true;
		windowManager.addView(this, wmParams);
	}

	/**
	 * The flag is cleared before removal, so a repeat call returns early; any exception from
	 * removeView is swallowed.
	 */
	public void hide() {
		if (!isShown) {
			return;
		}

		isShown = false;
		setVisibility(View.GONE);
		if (null != windowManager) {
			try {
				windowManager.removeView(this);
			} catch (Exception e) {

			}
		}
	}

	public void dismiss() {
		hide();
	}

	public WindowManager.LayoutParams getWMParams() {
		return wmParams;
	}

	/**
	 * Shows the more-games item on each attach when the flag is set; nothing here or in refresh
	 * hides it again.
	 */
	@Override
	protected void onAttachedToWindow() {
		if (LoginResponse.moreGameEnabled) {
			moreGameItem.setVisibility(View.VISIBLE);
		}
		super.onAttachedToWindow();
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(getContext(),
				ManagementCenterActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		int viewId = -1;
		int id = view.getId();

		// The menu is hidden before the item is handled, for every item, including those that
		// return early.
		if (floatControl != null) {
			floatControl.removeMenu();
		}
		hide();
		// Item ids are compared with ids looked up by name at click time.
		if (id == ResUtil.getId(context, "slyx_dragon_item_bind")) {
			viewId = ManagementCenterActivity.VIEW_BIND;
			intent.putExtra(ManagementCenterActivity.EXTRA_VIEW_ID, viewId);
		} else if (id == ResUtil.getId(context, "slyx_dragon_item_services")) {
			// Same rule as ManagementCenterActivity.showView: a non-blank value starting with
			// "http" opens the URL page, and any other value, blank included, opens the service
			// page.
			String url = BaseInfoStore.getBaseInfoN(context).trim();
			if (url != null && !url.equals("")) {
				if (url.startsWith("http")) {
					viewId = ManagementCenterActivity.VIEW_BBS_URL;
					intent.putExtra(ManagementCenterActivity.EXTRA_VIEW_ID, viewId);
				} else {
					viewId = ManagementCenterActivity.VIEW_SERVICE;
					intent.putExtra(ManagementCenterActivity.EXTRA_VIEW_ID, viewId);
				}
			} else {
				viewId = ManagementCenterActivity.VIEW_SERVICE;
				intent.putExtra(ManagementCenterActivity.EXTRA_VIEW_ID, viewId);
			}
		} else if (id == ResUtil.getId(context, "slyx_dragon_item_aipai")) {
			// Flips the RecNow toolbar and returns without opening the activity.
			if (!toolbarShown) {
				RecNow.enableToolbar();
				RecNow.showToolbar();

				toolbarShown = true;
			} else {
				RecNow.hideToolbar();

				toolbarShown = false;
			}
			return;
		} else if (id == ResUtil.getId(context, "slyx_dragon_item_account")) {
			viewId = ManagementCenterActivity.VIEW_ACCOUNT;
			intent.putExtra(ManagementCenterActivity.EXTRA_VIEW_ID, viewId);
		} else if (id == ResUtil.getId(context, "slyx_dragon_item_bbs")) {
			viewId = ManagementCenterActivity.VIEW_BBS;
			intent.putExtra(ManagementCenterActivity.EXTRA_VIEW_ID, viewId);
		} else if (id == ResUtil.getId(context, "slyx_dragon_item_wx")) {
			viewId = ManagementCenterActivity.VIEW_WX;
			intent.putExtra(ManagementCenterActivity.EXTRA_VIEW_ID, viewId);
		} else if (id == ResUtil.getId(context, "slyx_dragon_item_moregame")) {
			return;
		} else if (id == ResUtil.getId(context, "slyx_dragon_item_yunwa")) {
			return;
		}
		// Reached for every other id, including one that matched no branch. In that case the
		// intent carries no view id, and the activity falls back to VIEW_ACCOUNT.
		CmgeSdkManager.getInstance().hideDragonController(getContext());
		getContext().startActivity(intent);
	}

	/**
	 * The view must already be added through show, because updateViewLayout on a view the window
	 * manager does not hold throws.
	 */
	public void setWMParams(WindowManager.LayoutParams params) {
		wmParams = params;
		windowManager.updateViewLayout(this, wmParams);
	}
}
