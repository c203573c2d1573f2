/*
 * Focus listener that marks the given ImageView as selected while the watched view has focus, and
 * as unselected otherwise.
 */
package com.peldevik.sdk.login.views;

import android.view.View;
import android.widget.ImageView;

public class ImageFocusListener implements View.OnFocusChangeListener {

	ImageView imageView;

	public ImageFocusListener(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			imageView.setSelected(true);
		} else {
			imageView.setSelected(false);
		}
	}

}
