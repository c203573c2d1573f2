/*
 * Callbacks a screen uses to drive its host. Through them it hands over its BaseLayoutView and
 * reports open, close and dismiss, changes to title and text, a code, and the visibility of the
 * title bar, steps, tabs and message.
 */
package com.peldevik.sdk.common.dialog;

public abstract interface ViewCallback
{
	public abstract void onView(BaseLayoutView view);

	public abstract void onOpen();

	public abstract void onClose();

	public abstract void onDismiss();

	public abstract void onTitle(String title);

	public abstract void onText(String text);

	public abstract void onCode(int code);

	public abstract void onSecondTitle(String title);

	public abstract void onReset();

	public abstract void onTitleBar(boolean shown);

	public abstract void onSteps(int visibility, int step);

	public abstract void onTabs(int visibility, int tab);

	public abstract void onMessage(int visibility, String message);
}
