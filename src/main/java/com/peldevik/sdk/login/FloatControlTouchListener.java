package com.peldevik.sdk.login;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.utils.ResUtil;

/**
 * Tap toggles the menu and drag moves linearLayout inside an AbsoluteLayout.
 */
class FloatControlTouchListener implements View.OnTouchListener {
	final FloatControlView owner;

	FloatControlTouchListener(FloatControlView paramFloatControlView) {
		this.owner = paramFloatControlView;
	}

	@Override
	@SuppressLint({"InlinedApi", "NewApi", "ClickableViewAccessibility", "NewApi"})
	public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
	{
		int position_x = (int)paramMotionEvent.getRawX();
		// Same shift as orignalY so the tap test compares like with like.
		int position_y = (int)(paramMotionEvent.getRawY() - owner.topTitleHeight);
		// Refreshed on every event so half-screen tests follow rotation.
		owner.initWindowWidth();
		switch (paramMotionEvent.getAction()) {
		case MotionEvent.ACTION_UP:
			// Counts as a tap when the finger moved under 10 px on both axes.
			if ((Math.abs(owner.orignalX - position_x) < 10) && (Math.abs(owner.orignalY - position_y) < 10)) {
		        

				// A visibility other than 0 (VISIBLE) means the menu is not showing.
				if (owner.menue == null || owner.menue.getVisibility() != 0) {
					owner.initControlMenue();
					owner.menue.setVisibility(View.VISIBLE); 
					int[] position = new int[2];
					owner.controlView.getLocationInWindow(position);
					owner.layoutParams = (AbsoluteLayout.LayoutParams)owner.linearLayout.getLayoutParams();
					if (position[0] < owner.windowWidth / 2) {
						owner.menue.menuView.setBackgroundResource(ResUtil.getDrawableId(owner.getContext(),
								"slyx_dragon_left"));
						AbsoluteLayout.LayoutParams temp = new AbsoluteLayout.LayoutParams(
								AbsoluteLayout.LayoutParams.WRAP_CONTENT, owner.layoutParams.height, 
								(owner.imageView.getWidth()*2 / 3), 0);
						owner.menue.setLayoutParams(temp);
						owner.linearLayout.addView(owner.menue);
					}
					else {
						owner.menue.menuView.setBackgroundResource(ResUtil.getDrawableId(owner.getContext(), 
								"slyx_dragon_right"));
						AbsoluteLayout.LayoutParams lm = new AbsoluteLayout.LayoutParams(
								AbsoluteLayout.LayoutParams.WRAP_CONTENT, owner.layoutParams.height, 0, 0);
						// Added and refreshed before measuredWidth is read. Window 1080, menu 400,
						// icon 90: controlView x 370, layout x 620.
						owner.linearLayout.addView(owner.menue);
						owner.menue.refresh();
						lm.x = owner.menue.measuredWidth - owner.imageView.getWidth()/3;
						lm.y = 0;
						owner.linearLayout.updateViewLayout(owner.controlView, lm);
						AbsoluteLayout.LayoutParams lParams = (AbsoluteLayout.LayoutParams)owner.linearLayout.getLayoutParams();
						lParams.x = owner.windowWidth - owner.menue.measuredWidth - owner.imageView.getWidth()*2/3;;
						owner.linearLayout.setLayoutParams(lParams);
					}
				}
				else {
					if (owner.menue != null) {
						owner.removeMenu();
					}

					else {
						owner.moveViewByLayout(owner.linearLayout, (int)paramMotionEvent.getRawX(), (int)paramMotionEvent.getRawY());
					}
					owner.showhideDragon();
				}
			}
			else if (owner.menue == null || owner.menue.getVisibility() != View.VISIBLE) {
				owner.showhideDragon();
			}

			// Keeps layoutParams in step with the layout, then clears the down point.
			owner.layoutParams = (AbsoluteLayout.LayoutParams)owner.linearLayout.getLayoutParams();
			owner.orignalX = 0;
			owner.orignalY = 0;
			break;
		case MotionEvent.ACTION_DOWN: 
			// Stops a pending edge tuck during the touch; nulled so it is not cancelled twice.
			if(owner.countDownTimer!=null){
				owner.countDownTimer.cancel();
				owner.countDownTimer = null;
			}

			owner.orignalX = (int)paramMotionEvent.getRawX();
			owner.orignalY = (int)(paramMotionEvent.getRawY() - owner.topTitleHeight);
			owner.layoutParams = (AbsoluteLayout.LayoutParams)owner.linearLayout.getLayoutParams();
			Logger.logError("postion is ================> x="+owner.layoutParams.x+"; y="+owner.layoutParams.y);

			break;
		case MotionEvent.ACTION_MOVE: 
			if (owner.menue != null && owner.menue.getVisibility() == View.VISIBLE) {
			}
			else {
				owner.moveViewByLayout(owner.linearLayout, (int)paramMotionEvent.getRawX(), (int)paramMotionEvent.getRawY());
				owner.layoutParams = (AbsoluteLayout.LayoutParams)owner.linearLayout.getLayoutParams();
				Logger.logError("postion is ================> x="+owner.layoutParams.x+"; y="+owner.layoutParams.y);

			}
			break;
		}
		return true;
	}
}
