/*
 * Touch handler for the floating control inside an AbsoluteLayout, working directly on
 * FloatControlView's fields. ACTION_DOWN stops the owner's countdown and records the press point.
 * ACTION_MOVE drags the container unless the menu is visible. ACTION_UP treats a release within 10
 * px as a tap that opens the menu on the side with room, or closes it; otherwise it calls
 * showhideDragon. Every event is consumed.
 */
package com.peldevik.sdk.login;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.utils.ResUtil;

/**
 * Tap toggles the menu and drag moves container inside an AbsoluteLayout.
 */
class FloatControlTouchListener implements View.OnTouchListener {
	final FloatControlView owner;

	FloatControlTouchListener(FloatControlView owner) {
		this.owner = owner;
	}

	@Override
	@SuppressLint({"InlinedApi", "NewApi", "ClickableViewAccessibility"})
	public boolean onTouch(View v, MotionEvent event)
	{
		int position_x = (int)event.getRawX();
		// Same shift as originalY so the tap test compares like with like.
		int position_y = (int)(event.getRawY() - owner.topTitleHeight);
		// The window width is re-read on each event so the half-window test below uses the current
		// size.
		owner.initWindowWidth();
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if ((Math.abs(owner.originalX - position_x) < 10) && (Math.abs(owner.originalY - position_y) < 10)) {
		        

				// A visibility other than VISIBLE means the menu is not showing.
				if (owner.menu == null || owner.menu.getVisibility() != View.VISIBLE) {
					owner.initControlMenu();
					owner.menu.setVisibility(View.VISIBLE); 
					int[] position = new int[2];
					owner.controlView.getLocationInWindow(position);
					owner.layoutParams = (AbsoluteLayout.LayoutParams)owner.container.getLayoutParams();
					// Left half: the menu is placed two thirds of an image width into the
					// container, so it opens to the right of the icon.
					if (position[0] < owner.windowWidth / 2) {
						owner.menu.menuView.setBackgroundResource(ResUtil.getDrawableId(owner.getContext(),
								"slyx_dragon_left"));
						AbsoluteLayout.LayoutParams menuParams = new AbsoluteLayout.LayoutParams(
								AbsoluteLayout.LayoutParams.WRAP_CONTENT, owner.layoutParams.height, 
								(owner.imageView.getWidth()*2 / 3), 0);
						owner.menu.setLayoutParams(menuParams);
						owner.container.addView(owner.menu);
					}
					else {
						owner.menu.menuView.setBackgroundResource(ResUtil.getDrawableId(owner.getContext(), 
								"slyx_dragon_right"));
						AbsoluteLayout.LayoutParams lm = new AbsoluteLayout.LayoutParams(
								AbsoluteLayout.LayoutParams.WRAP_CONTENT, owner.layoutParams.height, 0, 0);
						// Right half: the menu is added and refreshed first so measuredWidth is
						// known. The icon is then moved right past the menu, and the container is
						// shifted left so the icon ends flush with the right edge. Example: window
						// 1080, menu 600 and image 90 give icon x 570 and container x 420, and 420
						// + 570 + 90 = 1080.
						owner.container.addView(owner.menu);
						owner.menu.refresh();
						lm.x = owner.menu.measuredWidth - owner.imageView.getWidth()/3;
						lm.y = 0;
						owner.container.updateViewLayout(owner.controlView, lm);
						AbsoluteLayout.LayoutParams lParams = (AbsoluteLayout.LayoutParams)owner.container.getLayoutParams();
						lParams.x = owner.windowWidth - owner.menu.measuredWidth - owner.imageView.getWidth()*2/3;
						owner.container.setLayoutParams(lParams);
					}
				}
				else {
					if (owner.menu != null) {
						owner.removeMenu();
					}

					else {
						owner.moveViewByLayout(owner.container, (int)event.getRawX(), (int)event.getRawY());
					}
					owner.showhideDragon();
				}
			}
			else if (owner.menu == null || owner.menu.getVisibility() != View.VISIBLE) {
				owner.showhideDragon();
			}

			// Params are re-read after every release so later events start from the container's
			// final position, and the press point is reset.
			owner.layoutParams = (AbsoluteLayout.LayoutParams)owner.container.getLayoutParams();
			owner.originalX = 0;
			owner.originalY = 0;
			break;
		case MotionEvent.ACTION_DOWN: 
			// Cancels and clears any pending countDownTimer so it cannot act while the control is
			// being touched.
			if(owner.countDownTimer!=null){
				owner.countDownTimer.cancel();
				owner.countDownTimer = null;
			}

			owner.originalX = (int)event.getRawX();
			owner.originalY = (int)(event.getRawY() - owner.topTitleHeight);
			owner.layoutParams = (AbsoluteLayout.LayoutParams)owner.container.getLayoutParams();
			Logger.logError("postion is ================> x="+owner.layoutParams.x+"; y="+owner.layoutParams.y);

			break;
		case MotionEvent.ACTION_MOVE: 
			if (owner.menu != null && owner.menu.getVisibility() == View.VISIBLE) {
			}
			else {
				owner.moveViewByLayout(owner.container, (int)event.getRawX(), (int)event.getRawY());
				owner.layoutParams = (AbsoluteLayout.LayoutParams)owner.container.getLayoutParams();
				Logger.logError("postion is ================> x="+owner.layoutParams.x+"; y="+owner.layoutParams.y);

			}
			break;
		}
		return true;
	}
}
