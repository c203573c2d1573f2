/*
 * Runs SwitchButton's animation one step per pass: while animating is true it steps and reposts
 * itself through UiThreadPoster, so clearing the flag ends the loop.
 */
package com.peldevik.sdk.login.views;

final class SwitchButtonAnimTask implements Runnable {
    final SwitchButton switchButton;

    SwitchButtonAnimTask(SwitchButton switchButton) {
        this.switchButton = switchButton;
    }

    @Override
    public void run() {
       if (switchButton.animating) {
            switchButton.stepAnimation();
            UiThreadPoster.post(this);
        }
    }
}
