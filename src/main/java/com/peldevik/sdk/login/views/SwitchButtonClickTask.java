/*
 * Runnable that calls performClick on its SwitchButton, so a click can be queued to run later.
 */
package com.peldevik.sdk.login.views;

final class SwitchButtonClickTask implements Runnable
{

	final SwitchButton button;

	SwitchButtonClickTask(SwitchButton button)
	{
		this.button = button;
	}

	@Override
	public void run()
	{
		button.performClick();
	}
}
