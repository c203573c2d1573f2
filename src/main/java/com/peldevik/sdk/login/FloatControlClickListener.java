package com.peldevik.sdk.login;

import android.view.View;

class FloatControlClickListener implements View.OnClickListener {
	final FloatControlView owner;

	FloatControlClickListener(FloatControlView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		int[] position = new int[2];
		owner.controlView.getLocationInWindow(position);
		// The tucked image goes INVISIBLE rather than GONE, so it keeps its space.
		owner.imageView.setVisibility(View.VISIBLE);
		owner.hideImgView.setVisibility(View.INVISIBLE);
				owner.showhideDragon();
	}
}
