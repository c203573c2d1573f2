/*
 * One-shot timer thread that sleeps for delaySeconds and then, unless reporting was switched off
 * during the wait, calls owner.finishSend(-100). The controller turns that call into an "unknown"
 * result. Callers cancel it with setReportEnabled(false) rather than by interrupting it.
 */
package com.peldevik.sdk.pay.flow;

import com.peldevik.sdk.common.util.Logger;

public class DelayReportThread extends Thread {
	
	final SmsPayController owner;
	
	private int delaySeconds;// 时间
	/**
	 * Volatile so that a flag cleared from the handler thread is seen here once the sleep ends.
	 */
	private volatile boolean reportEnabled;
	private String threadName;

	public DelayReportThread(SmsPayController controller, int seconds, boolean reportEnabled, String name) {
		this.owner = controller;
		
		this.delaySeconds = seconds;
		this.reportEnabled = reportEnabled;
		this.threadName = name;

		Logger.logError("create controle thread " + name + " and delay time:" + this.delaySeconds + "---");
	}

	public void setReportEnabled(boolean reportEnabled) {
		this.reportEnabled = reportEnabled;
	}

	@Override
	public void run() {
		try {
			// Seconds become milliseconds by int multiplication, e.g. 30 becomes 30000 ms.
			Thread.sleep(this.delaySeconds * 1000);
			if (!this.reportEnabled) {
				// An interrupt during the sleep ends the thread without reporting.
				Logger.logError("---Thread " + this.threadName + "stop--");
			} else {
				Logger.logError("---Thread " + this.threadName + " report result to server---");
				// finishSend returns at once if sendFinished is already set, so a timer that fires
				// after a real result changes nothing.
				this.owner.finishSend(-100);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
