/*
 * Runs off the UI thread to ask the server for further SMS commands, then handles the answer.
 * sendPayRequest builds a fresh PayRequest and SmsPayOrder from the controller's state and sends
 * them through LoginApi.getThirdCommand. handleResponse receives the raw string. On an accepted
 * answer it appends the returned commands to controller.smsCmdList and resumes sendMessages. On
 * any other answer it dismisses the waiting dialog, disables both report timers and shows the
 * failure dialog. The task reads and writes controller fields directly (payRequest, sendInfo,
 * smsCmdList), which PayResultHandler and SmsPayController also use.
 */
package com.peldevik.sdk.pay.flow;

import android.app.Activity;

import com.peldevik.sdk.common.entity.BaseInfoStore;
import com.peldevik.sdk.common.entity.ResultBase;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.JsonParser;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.common.util.StringUtil;
import com.peldevik.sdk.login.request2.LoginApi;
import com.peldevik.sdk.pay.common.entity.PayRequest;
import com.peldevik.sdk.pay.sms.entity.FastDialogManager;
import com.peldevik.sdk.pay.sms.entity.SmsCommand;
import com.peldevik.sdk.pay.sms.entity.SmsPayOrder;
import com.peldevik.sdk.pay.sms.entity.ThirdPartyCommand;
import com.peldevik.sdk.utils.ResUtil;

class PayRequestTask extends BackgroundTask {
	final SmsPayController controller;
	
	PayRequestTask(SmsPayController controller) {
		this.controller = controller;
	}

	@Override
	public Activity getActivity() {
		return this.controller.payActivity;
	}

	@Override
	protected void onResult(Object result) {
		// The cast holds because doInBackground returns whatever sendPayRequest returned, either a
		// String or null.
		this.handleResponse((String) result);
	}

	/**
	 * A skipped run releases nothing, so the waiting dialog and both timers stay as they were.
	 */
	@Override
	protected void onSkipped() {
	}

	protected void handleResponse(String result) {
		String tips = this.controller.payActivity.getResources().getString(ResUtil.getStringId(this.controller.payActivity, "cmge_pay_pay_network_fail"));

		// A null or blank answer is treated as a network failure. The waiting dialog is dismissed
		// and any live report timer is disabled, so it cannot later post an "unknown" result over
		// the failure shown here.
		if (StringUtil.isBlank(result)) {
			this.controller.releaseLock();
			if (this.controller.ctrlThread != null && this.controller.ctrlThread.isAlive()) {
				this.controller.ctrlThread.setReportEnabled(false);
				this.controller.ctrlThread = null;
			}
			
			if (this.controller.lastReportThread != null && this.controller.lastReportThread.isAlive()) {
				this.controller.lastReportThread.setReportEnabled(false);
				this.controller.lastReportThread = null;
			}

			// The message joins two resource strings. When getBaseInfoC returns non-null, that
			// value and a full-width comma go between them; otherwise only the two parts are
			// joined.
			FastDialogManager.showPaySuccessDialog(this.controller.payActivity, this.controller.payActivity.getString(ResUtil.getStringId(this.controller.payActivity, "cmge_pay_fail_sms_start"))
					+ (BaseInfoStore.getBaseInfoC(this.controller.payActivity.getBaseContext()) == null ? "" : BaseInfoStore.getBaseInfoC(this.controller.payActivity.getBaseContext()) + "，")
					+ this.controller.payActivity.getString(ResUtil.getStringId(this.controller.payActivity, "cmge_pay_fail_sms_end")), this.controller.payMode);

			return;
		}
		
		Logger.logError(result);

		// Only a parsed object with code 0 counts as accepted. An unparseable answer or any other
		// code takes the same cleanup path as a blank answer.
		ResultBase resultObj = (ResultBase) JsonParser.parseObject(ResultBase.class, result);
		if (resultObj != null && resultObj.code == 0) {
			// Stored on the controller, so the next sendPayRequest can reuse its desc and
			// PollThread later receives it.
			this.controller.sendInfo = (SmsPayOrder) JsonParser.parseNestedObject(SmsPayOrder.class, result);
			Logger.logError("77777777777tttttttttttttttttttttttttttttttttttttt");
			if (this.controller.sendInfo != null && this.controller.sendInfo.getItems() != null) {
				Logger.logError("before cmd list length: " + this.controller.smsCmdList.length);
				// append the returned commands after the existing ones
				SmsCommand[] newCmdList = this.controller.sendInfo.getItems();
				// The merged array keeps the old commands first. For example, 2 old and 3 new give
				// 5 slots, with the new commands at indexes 2 to 4. Because resultCode counts
				// commands already sent, sending resumes at index 2.
				SmsCommand[] tmpCmdList = new SmsCommand[newCmdList.length + this.controller.smsCmdList.length];
				System.arraycopy(this.controller.smsCmdList, 0, tmpCmdList, 0, this.controller.smsCmdList.length);
				System.arraycopy(newCmdList, 0, tmpCmdList, this.controller.smsCmdList.length, newCmdList.length);
				this.controller.smsCmdList = tmpCmdList;
				Logger.logError("after cmd list length: " + this.controller.smsCmdList.length);

				this.controller.sendMessages(this.controller.payActivity, this.controller.resultHandler, this.controller.currentSms, this.controller.smsCmdList);
			} else {
				// An order without readable command items fails as an empty answer does.
				handleResponse(null);
			}
		} else {
			// Same teardown as the blank-answer branch, for a rejected or unparseable answer.
			this.controller.releaseLock();
			if (this.controller.ctrlThread != null && this.controller.ctrlThread.isAlive()) {
				this.controller.ctrlThread.setReportEnabled(false);
				this.controller.ctrlThread = null;
			}
			if (this.controller.lastReportThread != null && this.controller.lastReportThread.isAlive()) {
				this.controller.lastReportThread.setReportEnabled(false);
				this.controller.lastReportThread = null;
			}

			FastDialogManager.showPaySuccessDialog(this.controller.payActivity, this.controller.payActivity.getString(ResUtil.getStringId(this.controller.payActivity, "cmge_pay_fail_sms_start"))
					+ (BaseInfoStore.getBaseInfoC(this.controller.payActivity.getBaseContext()) == null ? "" : BaseInfoStore.getBaseInfoC(this.controller.payActivity.getBaseContext()) + "，")
					+ this.controller.payActivity.getString(ResUtil.getStringId(this.controller.payActivity, "cmge_pay_fail_sms_end")), this.controller.payMode);

		}

	}

	@Override
	protected Object doInBackground() {
		return this.sendPayRequest();
	}

	/**
	 * Each call replaces controller.payRequest with a new object, so the PollThread started later
	 * gets the request from the most recent call.
	 */
	protected String sendPayRequest() {
	    if (this.controller.payRequest != null) {
			this.controller.payRequest = null;
		}
		this.controller.payRequest = new PayRequest();
		this.controller.payRequest.setExtra(this.controller.cpPayment.getServerId());
		this.controller.payRequest.setPayType(this.controller.payType);
		this.controller.payRequest.setOrderId(this.controller.cpPayment.getProductId());
		this.controller.payRequest.setProductId(this.controller.cpPayment.getProductName());
		this.controller.payRequest.setNotifyUrl(this.controller.cpPayment.getProductDesc());
		this.controller.payRequest.setSignature(this.controller.cpPayment.getProductPrice());
		this.controller.payRequest.setAmount(this.controller.money);
		this.controller.payRequest.setChannelId(this.controller.cpPayment.getPayStatus());
		SmsPayOrder sms = new SmsPayOrder();
		sms.setProductId(this.controller.currentSms.getProductName());
		sms.setChannelType(this.controller.currentSms.getCode());
		// Prefers the desc from the previous server order when it is non-empty, and otherwise
		// falls back to the entry's transId. A second request therefore carries whatever the
		// server returned the first time.
		if (this.controller.sendInfo != null && this.controller.sendInfo.getDesc().length() > 0) {
			sms.setDesc(this.controller.sendInfo.getDesc());
		} else {
			sms.setDesc(this.controller.currentSms.getTransId());
		}
		
		sms.setPrice(this.controller.currentSms.getPrice());
		sms.setQuantity(this.controller.currentSms.getPayType());
		// Sends the full current command list, including commands already sent.
		sms.setItems(this.controller.smsCmdList);
		ThirdPartyCommand thirdParty = new ThirdPartyCommand();
		thirdParty.setContent(this.controller.orderId);
		// A blocking call, allowed here because doInBackground runs it. Its return value is what
		// onResult passes to handleResponse.
		return LoginApi.getInstance(this.controller.payActivity).getThirdCommand(this.controller.payRequest, sms, thirdParty);
	}
}
