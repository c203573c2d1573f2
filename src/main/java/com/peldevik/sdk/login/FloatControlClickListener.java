package com.peldevik.sdk.login;

import android.view.View;

class FloatControlClickListener implements View.OnClickListener {
	final FloatControlView controlView;

	FloatControlClickListener(FloatControlView controlView) {
		this.controlView = controlView;
	}

	@Override
	public void onClick(View v) {
		int[] postion = new int[2];
		controlView.controlView.getLocationInWindow(postion);
		// 0 is VISIBLE and 4 is INVISIBLE, so the tucked image keeps its space.
		controlView.imageView.setVisibility(0);
		controlView.hideImgView.setVisibility(4);
				controlView.showhideDragon();
	}
}
