/*
 * Each tick and the finish are forwarded through owner.outer.sendMessage to owner.handler under
 * owner.messageId, so that handler sees the countdown as a series of second counts.
 */
package com.peldevik.sdk.common.util;

import android.os.CountDownTimer;

//倒计时计时器，回报剩余秒数
class VerifyCodeTimer extends CountDownTimer {
	
	final VcodeTask owner;
	
	VerifyCodeTimer(VcodeTask owner, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
	}

	@Override
	public void onFinish() {
		// finish, report zero seconds left
		owner.outer.sendMessage(owner.handler, owner.messageId, 0);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division drops the fraction, so 59999 ms left reports 59.
		owner.outer.sendMessage(owner.handler, owner.messageId, (int) (millisUntilFinished / 1000));
	}
}
