/*
 * Shows a floating draggable icon placed by absolute coordinates. init registers the view as the
 * static instance and builds an inner container holding the inflated controller, with a visible
 * icon and a hidden edge image. The touch and click listeners receive this view. moveViewByLayout
 * repositions on drags, and showhideDragon snaps the container to the nearer screen edge and
 * starts a FloatEdgeTimer. addToWindow and removeFromWindow only toggle visibility.
 */
package com.peldevik.sdk.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.peldevik.sdk.common.constant.SdkConfig;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.utils.ResUtil;

public class FloatControlView extends AbsoluteLayout {
	/**
	 * Every constructor overwrites this through init, so the last created view is the one
	 * getInstance returns.
	 */
	private static FloatControlView instance = null;
	ImageView imageView;
	View controlView;
	ImageView hideImgView;
	AbsoluteLayout container;
	CountDownTimer countDownTimer;
	AbsoluteLayout.LayoutParams layoutParams;
	private LayoutInflater inflater;
	/**
	 * Captured once in initDragonControl and subtracted from y by both moveViewByLayout overloads.
	 */
	int topTitleHeight = 0;
	int windowWidth = 0;
	private int windowHeight = 0;
	int originalX = 0;
	int originalY = 0;
	DragonMenuView menu;

	public FloatControlView(Context context) {
		super(context);
		init();
	}

	public FloatControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("NewApi")
	public FloatControlView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@SuppressLint("NewApi")
	public FloatControlView(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		init();
	}

	public static FloatControlView getInstance() {
		return instance;
	}

	/**
	 * Screen size and container must exist before initDragonControl adds the controller to the
	 * container.
	 */
	private void init() {
		instance = this;
		// Starts hidden; addToWindow shows it only when SdkConfig.floatViewEnabled is true.
		setVisibility(View.INVISIBLE);
		inflater = LayoutInflater.from(getContext());
		initWindowWidth();
		container = new AbsoluteLayout(getContext());
		layoutParams = new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0);
		
		container.setLayoutParams(layoutParams);
		this.addView(container);
		initDragonControl();
		initControlMenu();
	}

	/**
	 * Cancels any pending edge timer before creating a fresh, hidden menu.
	 */
	final void initControlMenu() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		menu = new DragonMenuView(this, null);
		menu.setVisibility(View.INVISIBLE);
	}

	private void initDragonControl() {
		controlView = inflater.inflate(ResUtil.getLayoutId(
				getContext(),"slyx_dragon_controller"), null);
		controlView.setVisibility(View.VISIBLE);
		int[] location = new int[2];
		controlView.getLocationInWindow(location);
		topTitleHeight = location[1];
		imageView = (ImageView) controlView.findViewById(ResUtil.getId(
				getContext(),"slyx_dragon_icon"));
		imageView.setBackgroundResource(ResUtil.getDrawableId(getContext(),"slyx_dragon_img"));
		imageView.setVisibility(View.VISIBLE);
		hideImgView = (ImageView) controlView.findViewById(ResUtil.getId(
				getContext(),"slyx_dragon_icon_hide"));
		hideImgView.setBackgroundResource(ResUtil.getDrawableId(getContext(),
				"slyx_dragon_img_hide_right"));
		hideImgView.setVisibility(View.INVISIBLE);
		hideImgView.setOnClickListener(new FloatControlClickListener(this));
		imageView.setOnTouchListener(new FloatControlTouchListener(this));
		container.addView(controlView);
	}

	/**
	 * Records both width and height in pixels from the default display.
	 */
	final void initWindowWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(dm);

		windowWidth = dm.widthPixels;
		windowHeight = dm.heightPixels;
	}
	
	/**
	 * curX and curY are the wanted controller centre, and the move happens only if the whole
	 * controller stays on screen. Example: window width 1080 and controller width 100. curX 40 is
	 * rejected because 40-50 < 0. curX 600 gives left 550, and since 600 > 540 the left-facing
	 * edge image is chosen.
	 */
	final void moveViewByLayout(View v, int curX, int curY) {
		if (curX + controlView.getWidth() / 2 > windowWidth
				|| curX - controlView.getWidth() / 2 < 0
				|| curY + controlView.getHeight() / 2 > windowHeight
				|| curY - controlView.getHeight() / 2 < 0) {
		} else {
			if (curX > windowWidth / 2) {
				hideImgView.setBackgroundResource(ResUtil.getDrawableId(getContext(),
						"slyx_dragon_img_hide_left"));
			} else {
				hideImgView.setBackgroundResource(ResUtil.getDrawableId(getContext(),
						"slyx_dragon_img_hide_right"));
			}
			this.container.invalidate();
			int leftStart = curX - controlView.getWidth() / 2;
			int topStart = curY - topTitleHeight - controlView.getHeight() / 2;
			int leftEnd = leftStart + v.getWidth();
			int topEnd = topStart + v.getHeight();
			
			layoutParams.x = leftStart;
			layoutParams.y = topStart;
			// Mutates the shared layoutParams field, first attached to container, so the new
			// position stays in that field for later reads.
			v.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Positions v directly with layout(), centring on imageView instead of controlView and
	 * widening the box by birth pixels.
	 */
	private void moveViewByLayout(View v, int curX, int curY, int birth) {
		int leftStart = curX - imageView.getWidth() / 2;
		int topStart = curY - topTitleHeight - imageView.getHeight() / 2;
		int leftEnd = leftStart + v.getWidth() + birth;
		int topEnd = topStart + v.getHeight() + birth;
		v.layout(leftStart, topStart, leftEnd, topEnd);
	}

	/**
	 * Acts only while the edge image is hidden. Example: window width 1080, icon width 120,
	 * controller at screen x 700; x snaps to 960 and y keeps its offset within this view.
	 */
	final void showhideDragon() {
		if (hideImgView != null
				&& hideImgView.getVisibility() == View.VISIBLE) {
		} else {
			controlView.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.VISIBLE);
			int[] locationsHori = new int[2];
			controlView.getLocationOnScreen(locationsHori);
			int[] parentLocation = new int[2];
			getLocationOnScreen(parentLocation);
			int horiLocation = 0;
			int vertLocation = locationsHori[1] - parentLocation[1];
			initWindowWidth();
			if (locationsHori[0] > windowWidth / 2) {
				horiLocation = windowWidth - imageView.getWidth();
				hideImgView.setBackgroundResource(ResUtil.getDrawableId(getContext(),
						"slyx_dragon_img_hide_left"));
			} else {
				horiLocation = 0;
				hideImgView.setBackgroundResource(ResUtil.getDrawableId(getContext(),
						"slyx_dragon_img_hide_right"));
			}
			// Replaces the field while keeping the old height, so later moves mutate this new
			// object.
			layoutParams = new AbsoluteLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, layoutParams.height,
					horiLocation, vertLocation);
			Logger.logError("postion is ================> x=" + layoutParams.x + "; y=" + layoutParams.y);
			updateViewLayout(container, layoutParams);
			// The timer runs 5000 ms with 1000 ms ticks and receives the snapped position.
			countDownTimer = new FloatEdgeTimer(this, 5000L, 1000L,
					horiLocation, vertLocation);
			countDownTimer.start();
		}
	}

	/**
	 * Re-reads the container's params first. When the view was hidden, this cancels the pending
	 * timer and re-snaps to the edge if the icon is visible.
	 */
	public void addToWindow() {
		layoutParams = (AbsoluteLayout.LayoutParams) container
				.getLayoutParams();
		Logger.logError("postion is ================> x=" + layoutParams.x + "; y=" + layoutParams.y);
		initWindowWidth();
		if (instance != null && SdkConfig.floatViewEnabled) {
			if (instance.getVisibility() != View.VISIBLE) {
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				if (imageView.getVisibility() == View.VISIBLE) {
					showhideDragon();
				}
			}
			instance.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Refreshing size before each draw keeps the bounds used by moveViewByLayout current after
	 * display changes such as rotation.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		initWindowWidth();
		super.dispatchDraw(canvas);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	protected void onAttachedToWindow() {
		initWindowWidth();
		super.onAttachedToWindow();
	}

	/**
	 * Hides with GONE instead of detaching; removing the menu first returns the controller to the
	 * edge.
	 */
	public void removeFromWindow() {
		if (instance != null) {
			if (menu != null) {
				removeMenu();
			}
			instance.setVisibility(View.GONE);
		}
	}

	/**
	 * Removes the menu, resets controlView to (0,0) inside container, and moves container to
	 * the nearer edge while keeping y. Clearing menu makes a repeat call a no-op.
	 */
	public void removeMenu() {
		if (menu != null && container != null) {
			int[] startPos = new int[2];
			controlView.getLocationOnScreen(startPos);
			int horiLocation = 0;
			if (startPos[0] > windowWidth / 2) {
				horiLocation = windowWidth - imageView.getWidth();
			} else {
				horiLocation = 0;
			}
			this.menu.setVisibility(View.GONE);
			this.container.removeView(this.menu);
			AbsoluteLayout.LayoutParams travelParams = new AbsoluteLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, this.layoutParams.height, 0,
					0);
			this.container.updateViewLayout(this.controlView,
					travelParams);
			travelParams = (AbsoluteLayout.LayoutParams) this.container
					.getLayoutParams();
			travelParams.x = horiLocation;
			this.container.setLayoutParams(travelParams);
			this.menu = null;
		}
	}
}
