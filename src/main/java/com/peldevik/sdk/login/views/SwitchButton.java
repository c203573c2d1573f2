/*
 * A CheckBox that adds only an animating flag, which stepAnimation clears; checking and drawing
 * stay plain CheckBox behaviour.
 */
package com.peldevik.sdk.login.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * On/off switch of the account view (auto login); its checked state is the setting. Inflated from
 * the layout by its full class name.
 */
public class SwitchButton extends CheckBox {
	/** While set, SwitchButtonAnimTask keeps stepping the slide. */
	boolean animating = false;

	/**
	 * The AttributeSet constructor is the one XML inflation calls.
	 */
	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The switch is drawn from its checked state alone, so one step ends the slide.
	 */
	void stepAnimation() {
		animating = false;
	}
}
