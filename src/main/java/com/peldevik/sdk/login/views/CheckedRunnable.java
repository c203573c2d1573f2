/*
 * Holds a SwitchButton and a checked state, and applies that state through setChecked when run.
 */
package com.peldevik.sdk.login.views;

class CheckedRunnable implements Runnable {
    final SwitchButton button;
	final boolean checked;

	CheckedRunnable(SwitchButton button, boolean checked) {
		this.button = button;
		this.checked = checked;
	}

	@Override
	public void run() {
		button.setChecked(checked);
	}
	
}
