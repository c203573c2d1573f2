/*
 * Idle countdown for DragonControllerView. When it finishes with no touch in progress, the
 * controller attached and the menu closed, it tucks the icon half off the nearer side edge and
 * marks it hidden.
 */
package com.peldevik.sdk.login;

import android.os.CountDownTimer;
import android.view.View;

import com.peldevik.sdk.common.util.ScreenUtil;
import com.peldevik.sdk.utils.ResUtil;

class DragonHideTimer extends CountDownTimer {
	final DragonControllerView owner;

	DragonHideTimer(DragonControllerView owner, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
	}

	@Override
	public void onTick(long millisUntilFinished) {

	}

	@Override
	public void onFinish() {
		if (!owner.dragEnabled || !owner.attached || DragonMenuView.isShown) {
			return;
		}
		owner.hidden = true;
		owner.dragonIcon.setVisibility(View.GONE);
		owner.dragonIconHide.setVisibility(View.VISIBLE);
		// Right half: x is screenWidth minus half the icon, so screen 1080 and icon 120 px give
		// 1020. Left half: x is 0.
		if (owner.layoutParams.x > owner.screenWidth / 2) {
			owner.dragonIconHide.setBackgroundResource(ResUtil.
					getDrawableId(owner.context, "slyx_dragon_img_hide_left"));
			owner.layoutParams.x = owner.screenWidth - (int)(ScreenUtil.dpToPx(owner.getContext(), owner.iconSize) * 0.5);
		}
		else {
			owner.dragonIconHide.setBackgroundResource(ResUtil.
					getDrawableId(owner.context, "slyx_dragon_img_hide_right"));
			owner.layoutParams.x = 0; 
		}
		try {
			owner.windowManager.updateViewLayout(owner, owner.layoutParams);
		} catch (Exception e) {
		}
	}
}
