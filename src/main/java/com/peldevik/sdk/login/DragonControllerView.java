/*
 * Floating controller icon kept in its own WindowManager window, with a DragonMenuView opening
 * beside it. showDragon attaches it; touch handling drags it, snaps it to the nearer side edge on
 * release and toggles the menu on a tap. After each release or attach, a DragonHideTimer may tuck
 * it against the edge. That timer reads and writes the package fields dragEnabled, attached,
 * hidden, layoutParams and screenWidth directly. getInstance keeps one shared instance.
 */
package com.peldevik.sdk.login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.peldevik.sdk.common.constant.SdkConfig;
import com.peldevik.sdk.common.entity.SessionEntity;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.common.util.ScreenUtil;
import com.peldevik.sdk.utils.ResUtil;

public class DragonControllerView extends FrameLayout{

	DragonMenuView menuView;
	FrameLayout controllerLayout;
	ImageView dragonIcon;
	ImageView dragonIconHide;
	private CountDownTimer hideTimer;
	/**
	 * Created from the first Context given to getInstance; later calls return this same object
	 * whatever Context they pass.
	 */
	private static DragonControllerView instance = null;

	Context context;
	WindowManager windowManager;


	int screenWidth;
	private int touchDownX;
	private int touchDownY;
	private int rawX;
	private int rawY;
	private int screenHeight;
	int iconSize = 40;
	private int controllerSize = 40;
	private int statusBarHeight = 0;
	WindowManager.LayoutParams layoutParams = null;
	private int touchOffsetX = 0;
	private int touchOffsetY = 0;
	boolean attached = false; 
	/**
	 * Cleared for the length of a touch, so a hide timer that finishes mid-touch leaves the icon
	 * alone.
	 */
	boolean dragEnabled = true;
	/**
	 * Set by DragonHideTimer when it tucks the icon; while set, drags are ignored and a tap only
	 * restores the full icon.
	 */
	boolean hidden = false;


	private DragonControllerView(Context context) {
		super(context);
		this.context = context;
		Logger.error("DragonControllerView is Created.");
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams();
		// MIN_VALUE marks "no position yet". addToWindow applies the caller's coordinates only on
		// the first attach; later attaches keep the last position.
		layoutParams.x = Integer.MIN_VALUE;
		layoutParams.y = Integer.MIN_VALUE;

		menuView = new DragonMenuView(this, windowManager);
		Logger.error("ControllerMenu instance is Created.");
		initViews();
	}

	public static synchronized DragonControllerView getInstance(Context context) {
		if (null == instance) {
			instance = new DragonControllerView(context);
		}
		return instance;
	}

	private void updateScreenMetrics() {
		DisplayMetrics display = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(display);
		screenWidth = display.widthPixels;
		screenHeight = display.heightPixels;
	}

	private void initViews() {
		updateScreenMetrics();
		controllerLayout = (FrameLayout) LayoutInflater.from(getContext()).inflate(ResUtil
				.getLayoutId(context, "slyx_dragon_controller"), null);
		dragonIcon = (ImageView) controllerLayout.findViewById(ResUtil.getId(context, "slyx_dragon_icon"));
		dragonIconHide = (ImageView) controllerLayout.findViewById(ResUtil.getId(context, "slyx_dragon_icon_hide"));
		this.addView(controllerLayout, new FrameLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT));
	}


	/**
	 * Runs only while the menu is closed; DragonHideTimer waits 5000 ms and checks again before
	 * tucking.
	 */
	private void startHideTimer() {
		if (!DragonMenuView.isShown) {
			hideTimer = new DragonHideTimer(this, 5000, 1000);
			hideTimer.start();
		}
	}

	/**
	 * Closes an open menu first, then removes this view only if attached; a removal failure is
	 * ignored and attached is cleared anyway.
	 */
	public void removeFromWindow() {
		if (DragonMenuView.isShown) {
			Logger.error("removeControllerView()- now remove menu");
			menuView.hide();
		}

		if (attached) {
			Logger.error("removeControllerView()- now remove dragon");
			try {
				windowManager.removeView(this);
			} catch (Exception e) {
			}

			attached = false;
		}
	}

	public void addToWindow(int positionX,int positionY) {
		Logger.error("DragonControllerView - addToWindow("+positionX+","+positionY+") called");
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		Logger.error("DragonControllerView - 1");
		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		Logger.error("DragonControllerView - 2");
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		layoutParams.format = PixelFormat.RGBA_8888;
		Logger.error("DragonControllerView - 3");
		if (layoutParams.x == Integer.MIN_VALUE) {
			layoutParams.x = positionX;
		}

		if (layoutParams.y == Integer.MIN_VALUE) {
			layoutParams.y = positionY;
		}
		Logger.error("DragonControllerView - 4");

		// After addView, the menu is shown while GONE and then closed again through
		// removeFromWindow. attached is still false at that point, so the controller itself stays
		// in the window. If any step throws, attached stays false and the timer started below
		// returns early when it finishes.
		try{
			windowManager.addView(this, layoutParams);
			menuView.setVisibility(View.GONE);
			showMenuView(context);
			removeFromWindow();
			menuView.setVisibility(View.VISIBLE);
			// Set only once addView has worked, so a refused window is tried again on the next show.
			attached = true; 
		}catch(Exception e){
			e.printStackTrace();
		}
		
		Logger.error("isExist is now equals to true");
		startHideTimer();
	}



	/**
	 * Keeps the touched point under the finger: the window origin is the raw finger position minus
	 * the in-view offset recorded on ACTION_DOWN.
	 */
	public void updatePosition() {
		layoutParams.x = rawX - touchOffsetX;
		layoutParams.y = rawY - touchOffsetY;
		windowManager.updateViewLayout(this, layoutParams);
	}

	public synchronized void showDragon(int positionX, int positionY){
		dragonIcon.setBackgroundResource(ResUtil.getDrawableId(context, "slyx_dragon_img"));
		String sessionStr = SessionEntity.getSessionA(context);
		// Attaches only when the session string is non-empty, the view is not already attached and
		// SdkConfig.dragonEnabled is true; the icon drawable is set on every call.
		if (sessionStr != null && !"".equals(sessionStr) && !attached && SdkConfig.dragonEnabled) {
			Logger.error("Dragon is going to be attached to window");
			addToWindow(positionX, positionY);
		}
	}

	/**
	 * Puts the menu beside the controller, shifting the controller when needed so both fit; width
	 * becomes the menu x and height the menu y passed to menuView.show.
	 */
	@SuppressWarnings("deprecation")
	protected void showMenuView(Context context) {
		int width = 0;
		menuView.refresh();
		updateScreenMetrics();
		WindowManager.LayoutParams params = getWMParams();
		Logger.error("addMenuView()- 1");
		if (params.x > getScreenWidth() / 2) {
			menuView.menuView.setBackgroundResource(ResUtil.
					getDrawableId(this.context, "slyx_dragon_right"));
			// Right half: the menu opens to the left, overlapping the icon by 20%. Example: screen
			// 1080, icon 120 px, menu 600 and x 960 give a menu x of 960 - (600 - 24) = 384. If
			// that would go negative, the controller moves right instead, capped at screenWidth -
			// 120, and the menu x stays 0.
			if ((params.x - (menuView.measuredWidth - (int)(ScreenUtil.dpToPx(getContext(), iconSize) * 0.2))) < 0) {
				params.x = menuView.measuredWidth - (int)(ScreenUtil.dpToPx(getContext(), iconSize) * 0.2);
				if (params.x > getScreenWidth() - ScreenUtil.dpToPx(getContext(), iconSize)) {
					params.x = getScreenWidth() - ScreenUtil.dpToPx(getContext(), iconSize);
				}
			}
			else {
				width = params.x - menuView.measuredWidth + (int)(ScreenUtil.dpToPx(getContext(), iconSize) * 0.2);
			}
		}
		else {
			menuView.menuView.setBackgroundResource(ResUtil.
					getDrawableId(this.context, "slyx_dragon_left"));
			// Left half: the menu starts 70% of an icon width to the right of the controller (84
			// px for a 120 px icon at x 0). If it would overflow the right edge, the menu is
			// pinned there and the controller is moved left, but not below 0.
			params.x = (params.x < 0 ? 0 : params.x);
			width = params.x + (int)(ScreenUtil.dpToPx(getContext(), iconSize) * 0.7);
			if (width > (getScreenWidth() - menuView.measuredWidth)) {
				width = getScreenWidth() - menuView.measuredWidth;
				params.x = getScreenWidth() - menuView.measuredWidth - (int)(ScreenUtil.dpToPx(getContext(), iconSize) * 0.7);
				if (params.x < 0) {
					params.x = 0;
					width = (int)(ScreenUtil.dpToPx(getContext(), iconSize) * 0.7);
				}
			}
			else {
				width = params.x + (int)(ScreenUtil.dpToPx(getContext(), iconSize) * 0.7);
			}
		}

		Logger.error("addMenuView()- 2");
		setWMParams(params);
		// Centers the menu vertically on the controller: the controller y plus half the difference
		// between controller and menu heights in pixels.
		int height = (params.y + (ScreenUtil.dpToPx(getContext(), controllerSize) 
				- ScreenUtil.dpToPx(getContext(), DragonMenuView.MENU_HEIGHT_DP)) / 2);
		Logger.error("addMenuView()- 3");
		menuView.show(width, height);
		Logger.error("addMenuView()- 4");

	}

	public synchronized void detachIfAttached() {
		if (attached) {
			removeFromWindow();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Refreshing on each draw keeps the half-screen tests current after the display size
		// changes.
		updateScreenMetrics();
		super.dispatchDraw(canvas);
	}

	public WindowManager.LayoutParams getWMParams() {
		return this.layoutParams;
	}

	public int getScreenWidth() {
		return this.screenWidth;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Rect rect = new Rect();
		this.getWindowVisibleDisplayFrame(rect);  
		statusBarHeight = rect.top;  
		rawX = (int)event.getRawX();
		// y is shifted by the top of the visible frame (the status bar), the same shift used for
		// touchDownY, so the tap test compares like values.
		rawY = (int)(event.getRawY() - statusBarHeight);
		Logger.logError("当前x坐标："+rawX+"=========当前y坐标:"+rawY);
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			Logger.logError("===========按下============");
			if (hideTimer != null) {
				hideTimer.cancel();
			}
			dragEnabled = false;
			touchDownX = (int)event.getRawX();
			touchDownY = (int)(event.getRawY() - statusBarHeight);
			touchOffsetX = (int)event.getX();
			touchOffsetY = (int)event.getY();
			break;
		case MotionEvent.ACTION_UP:
			Logger.logError("===========取消点击============");
			// A release within 10 px of the press on both axes counts as a tap; anything else is a
			// drag.
			if (Math.abs(touchDownX - rawX) < 10 && Math.abs(touchDownY - rawY) < 10) {
				if (hidden) {
					dragonIcon.setVisibility(View.VISIBLE);
					dragonIconHide.setVisibility(View.GONE);
					// A tucked icon on the right half moves back from its half-hidden x to
					// screenWidth minus the full icon width.
					if (rawX > screenWidth/2) {
						layoutParams.x = screenWidth - ScreenUtil.dpToPx(getContext(), iconSize);
					}
					windowManager.updateViewLayout(this, layoutParams);
					hidden = false;
				}
				else {
					if (!DragonMenuView.isShown) {
						windowManager.updateViewLayout(this, layoutParams);
						showMenuView(getContext());
					}
					else {
						menuView.hide();
					}
				}
				rawX = touchDownX;
				rawY = touchDownY;
			}
			else if (!DragonMenuView.isShown && !hidden) {
				int offsetX = rawX - touchOffsetX; 
				int offsetY = rawY - touchOffsetY;
				int paramX = 0;
				int paramY = 0;
				// A drag release snaps to the nearer side edge and keeps the dragged y. Example:
				// with screen 1080 and icon 120 px, rawX 700 gives x 960 and rawX 300 gives x 0.
				if (rawX < screenWidth/2) {
					paramX = 0;
				}
				else {
					paramX = screenWidth - ScreenUtil.dpToPx(getContext(), iconSize);
				}
				layoutParams.x = paramX;
				paramY = offsetY;
				layoutParams.y = paramY;
				windowManager.updateViewLayout(this, layoutParams);
			}
			touchDownX = 0;
			touchDownY = 0;
			touchOffsetX = 0;
			touchOffsetY = 0;
			dragEnabled = true;
			startHideTimer();
			break;
		case MotionEvent.ACTION_MOVE:
			Logger.logError("===========拖动============");
			if (!DragonMenuView.isShown && !hidden) {
				updatePosition(); 
			}
			break;
		}
		return true;
	}

	/**
	 * Stores the params and applies them at once; updateViewLayout requires the view to be in the
	 * window.
	 */
	public void setWMParams(WindowManager.LayoutParams layoutParams) {
		this.layoutParams = layoutParams;
		windowManager.updateViewLayout(this, this.layoutParams);
	}

}
