/*
 * Countdown that, when it finishes, swaps in the tucked image and snaps the container to a side
 * edge at targetY; startX and targetY are fixed when the timer is built. Example: window 1080 and
 * a tucked image 45 wide with startX 800 give x 1035, while a startX of 540 or less gives x 0.
 */
package com.peldevik.sdk.login;

import android.os.CountDownTimer;
import android.view.View;

import com.peldevik.sdk.common.util.Logger;

class FloatEdgeTimer extends CountDownTimer {
	final FloatControlView owner;
	final int startX;
	final int targetY;

	FloatEdgeTimer(FloatControlView owner, long millisInFuture, long countDownInterval, int startX, int targetY) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
		this.startX = startX;
		this.targetY = targetY;
	}

	@Override
	public void onTick(long millisUntilFinished) {

	}

	@Override
	public void onFinish() {
		owner.hideImgView.setVisibility(View.VISIBLE);
		owner.imageView.setVisibility(View.INVISIBLE);
		int startPosition = 0;
		if (startX > owner.windowWidth / 2) {
			startPosition = owner.windowWidth - owner.hideImgView.getWidth();
		}
		owner.layoutParams.x = startPosition;
		owner.layoutParams.y = targetY;
		
		owner.container.setLayoutParams(owner.layoutParams);
		Logger.logError("postion is ================> x="+owner.layoutParams.x+"; y="+owner.layoutParams.y);
		
		owner.container.invalidate();
	}
}
