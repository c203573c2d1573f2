/*
 * Receives the controller's messages on the looper of the thread that built it. MSG_SEND_RESULT is
 * the final outcome: it stops all timers, builds a ChargeResult, notifies the activity and starts
 * a PollThread. MSG_SEND_DELAYED starts the second-stage server request once. MSG_SEND_NEXT
 * continues sending the command list.
 */
package com.peldevik.sdk.pay.flow;

import android.os.Handler;
import android.os.Message;

import com.peldevik.sdk.common.entity.BaseInfoStore;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.pay.common.entity.ChargeResult;
import com.peldevik.sdk.pay.common.entity.PayCallbackInfo;
import com.peldevik.sdk.pay.common.poll.PollThread;
import com.peldevik.sdk.pay.sms.entity.FastDialogManager;
import com.peldevik.sdk.utils.ResUtil;

class PayResultHandler extends Handler {
	final SmsPayController controller;
	
	PayResultHandler(SmsPayController controller) {
		this.controller = controller;
	}

	@Override
	public synchronized void handleMessage(Message msg) {
		ChargeResult chargeResult;

		switch (msg.what) {
		case SmsPayController.MSG_SEND_RESULT:
			// The waiting dialog is dismissed first, whatever the outcome.
			this.controller.releaseLock();
			
			// Both timers are disabled so neither can later call finishSend; finishSend's
			// sendFinished guard would also drop such a call.
			if (this.controller.lastReportThread != null && this.controller.lastReportThread.isAlive()) {
				Logger.logError("lastReportThread destroy");
				this.controller.lastReportThread.setReportEnabled(false);
				this.controller.lastReportThread = null;
			}
			
			if (this.controller.ctrlThread != null && this.controller.ctrlThread.isAlive()) {
				Logger.logError("ctrlThread destroy");
				this.controller.ctrlThread.setReportEnabled(false);
				this.controller.ctrlThread = null;
			}
			
			// Stopping the pacing thread keeps a queued MSG_SEND_NEXT or MSG_SEND_DELAYED from
			// arriving after the outcome is known.
			if (this.controller.stepThread != null && this.controller.stepThread.isAlive()) {
				this.controller.stepThread.setRunning(false);
				this.controller.stepThread = null;
			}

			Logger.debug(msg.obj.toString());
			chargeResult = new ChargeResult();
			chargeResult.setOrderId(this.controller.orderId);
			chargeResult.setPaymentId(this.controller.payType);
			
			// finishSend posts only "success", "fail" or "unknown". Any other text builds a
			// ChargeResult with no status code and notifies no one, but still starts polling.
			String desc = msg.obj.toString();
			chargeResult.setDesc(desc);
			
			if (desc.equalsIgnoreCase("success")) { // 这里我们设置为成功
				chargeResult.setStatusCode("0");
				PayCallbackInfo info = new PayCallbackInfo();
				info.statusCode = 0;
				// The cast truncates, e.g. a money value of 9.9 is reported as 9.
				info.money = (int) this.controller.money;
				info.desc = this.controller.payActivity.getResources().getString(ResUtil.getStringId(this.controller.payActivity, "cmge_pay_success_des"));
				if (this.controller.payActivity != null) {
					this.controller.payActivity.callback(info);
                }
			}
               
			else if (desc.equalsIgnoreCase("fail")) {
				Logger.logError("fail sms result");
				chargeResult.setStatusCode("-1");
				// Only payMode 2 gets the fast-pay failure callback. Every mode gets the failure
				// dialog.
				if (this.controller.payMode == 2) {
					this.controller.sendFinished = true;
					PayCallbackInfo info = new PayCallbackInfo();
					info.statusCode = -1;
					info.money = (int) this.controller.money;
					info.desc = this.controller.payActivity.getResources().getString(ResUtil.getStringId(this.controller.payActivity, "cmge_pay_fail"));

					if (this.controller.payActivity != null) {
						this.controller.payActivity.callbackSmsFastPay(info);
                    }
				}
				
				FastDialogManager.showPaySuccessDialog(this.controller.payActivity, this.controller.payActivity.getString(ResUtil.getStringId(this.controller.payActivity, "cmge_pay_fail_sms_start"))
						+ (BaseInfoStore.getBaseInfoC(this.controller.payActivity.getBaseContext()) == null ? "" : BaseInfoStore.getBaseInfoC(this.controller.payActivity.getBaseContext()) + "，")
						+ this.controller.payActivity.getString(ResUtil.getStringId(this.controller.payActivity, "cmge_pay_fail_sms_end")), this.controller.payMode);
			}
                 
			else if (desc.equalsIgnoreCase("unknown")) {
				Logger.logError("unknown sms result");
				// The charge result records -100, but the activity receives statusCode 0 and the
				// success text, as it does on success.
				chargeResult.setStatusCode("-100");
				
				PayCallbackInfo info = new PayCallbackInfo();
				info.statusCode = 0;
				info.money = (int) this.controller.money;
				info.desc = this.controller.payActivity.getResources().getString(ResUtil.getStringId(this.controller.payActivity, "cmge_pay_success_des"));
				if (this.controller.payActivity != null) {
					this.controller.payActivity.callback(info);
                }
			}
            
			// Started for every outcome, including failure, with the request and order held by the
			// controller at this moment.
			new PollThread(this.controller.payActivity, this.controller.payRequest, chargeResult, this.controller.sendInfo).start();
			break;
		case SmsPayController.MSG_SEND_DELAYED:
			// Raising smsCount from 1 to 2 before the request means only the first delayed message
			// triggers requestPayment; duplicates that arrive later are ignored.
			if (this.controller.currentSms.smsCount == 1) {
				this.controller.currentSms.smsCount = 2;
				this.controller.requestPayment();
			}
			break;
		case SmsPayController.MSG_SEND_NEXT:
			// confirmed is set by finishSend, so a queued MSG_SEND_NEXT does nothing once an
			// outcome exists.
			if (!this.controller.currentSms.confirmed) {
				this.controller.sendMessages(this.controller.payActivity, this.controller.resultHandler, this.controller.currentSms, this.controller.smsCmdList);
			}
			break;
		}
	}
}
