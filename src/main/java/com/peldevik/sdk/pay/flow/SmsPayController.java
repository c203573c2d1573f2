/*
 * Drives an SMS payment: sends the chosen entry's commands in order through SmsSender, paces them,
 * and settles on one outcome. Progress lives on currentSms: resultCode is the number of commands
 * sent, errorCode the number of successful reports, smsCount the stage (1 at first, 2 after extra
 * commands are requested), and confirmed marks a settled outcome. reportSendResult processes each
 * per-message result and either continues sending or calls finishSend, the single exit that posts
 * MSG_SEND_RESULT. A type-3 entry has a second stage: after its first batch, MSG_SEND_DELAYED
 * leads to requestPayment, PayRequestTask appends server commands, and sending resumes.
 */
package com.peldevik.sdk.pay.flow;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;

import com.peldevik.sdk.common.constant.SdkConfig;
import com.peldevik.sdk.common.dialog.WaitingDialogs;
import com.peldevik.sdk.common.entity.BaseInfoStore;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.pay.PayActivity;
import com.peldevik.sdk.pay.common.entity.ChargeParams;
import com.peldevik.sdk.pay.common.entity.ChargeResponse;
import com.peldevik.sdk.pay.common.entity.PayRequest;
import com.peldevik.sdk.pay.common.views.PayDetailView;
import com.peldevik.sdk.pay.sms.entity.FastDialogManager;
import com.peldevik.sdk.pay.sms.entity.SmsCommand;
import com.peldevik.sdk.pay.sms.entity.SmsPayOrder;
import com.peldevik.sdk.pay.sms.entity.SmsPayResult;
import com.peldevik.sdk.pay.sms.entity.SmsSender;
import com.peldevik.sdk.utils.ResUtil;

public class SmsPayController extends PayDetailView {

    /**
     * These message codes are matched in PayResultHandler.handleMessage.
     */
    public final static int MSG_SEND_RESULT = 1001;
    public final static int MSG_SEND_NEXT = 1002;
    public final static int MSG_SEND_DELAYED = 1003;
    public int payType;
    public int payMode;
    public SmsPriceAdapter priceAdapter;
    public SmsPayResult currentSms;
    public DelayReportThread ctrlThread;
    public SmsCommand[] smsCmdList;
    public SmsPayOrder sendInfo;
    public long startTime;
    /**
     * Started once every command is sent. Unless disabled, it reports an "unknown" result after
     * SdkConfig.reportInterval seconds.
     */
    public DelayReportThread lastReportThread;
    /**
     * Pacing thread. Before a new one starts, a live one is stopped, so at most one is pending.
     */
    DelayedMessageThread stepThread;
    public PayRequest payRequest;
    public double money;
    /**
     * Overwritten by every constructor; SmsInfoView relies on it to reach the current controller.
     */
    public static SmsPayController instance;
    /**
     * Makes finishSend act once per attempt; startSend clears it before a new attempt.
     */
    public boolean sendFinished = false;
    private int stepIndex = 0;
    /**
     * The field initializer runs during construction, so the handler is bound to the looper of the
     * thread that builds the controller.
     */
    public Handler resultHandler = new PayResultHandler(this);

    public String orderId;
    public ChargeResponse payInfo;
    public SmsPayController(int type, PayActivity activity, ChargeParams cpPayment, int payMode) {
        super(activity, type);
        this.payType = type;
        this.payActivity = activity;
        this.cpPayment = cpPayment;
        this.payMode = payMode;
        this.money = cpPayment.getQuantity();
        this.channelInfos = activity.channelInfo;
        instance = this;
    }
    
    public SmsPayController(PayActivity activity, int type, int payMode) {
        super(activity, type);
        this.payType = type;
        this.payMode = payMode;
        instance = this;
    }

    /**
     * Synchronized and one-shot: the first accepted call sets confirmed and sendFinished, and
     * later calls return at once. A null currentSms returns without setting the flag. Result 0
     * maps to "success", -1 to "fail" and -100 to "unknown". Any other code still marks sending
     * finished but posts nothing.
     */
    public synchronized void finishSend(int result) {
        if (sendFinished) {
        	return;
        }

		if (currentSms == null) {
			return;
		}

		Logger.logError("sendFinished: " + sendFinished);

		currentSms.confirmed = true;
		sendFinished = true;

		Message msg;

		switch (result) {
		case 0:
			msg = resultHandler.obtainMessage(MSG_SEND_RESULT);
			msg.obj = "success";
			msg.sendToTarget();
			break;
		case -1:
			msg = resultHandler.obtainMessage(MSG_SEND_RESULT);
			msg.obj = "fail";
			msg.sendToTarget();
			break;
		case -100:
			msg = resultHandler.obtainMessage(MSG_SEND_RESULT);
			msg.obj = "unknown";
			msg.sendToTarget();
			break;
		default:
			break;
		}
	}

    /**
     * Sends as many commands as the pacing allows and returns true only if a send in this pass
     * returned true; follow-up scheduling happens only then. Each command's getCmdType() sets how
     * the next one is paced: 0 sends it at once in the loop, while 1, 2 and 3 stop the loop and
     * schedule MSG_SEND_NEXT, using getType() as the delay value. Entry codes 0 and 1 return true
     * with nothing sent.
     */
    public boolean sendMessages(Activity activity, final Handler handler, SmsPayResult curInfo, SmsCommand[] smsCmds) {
        boolean result = false;
        int delayType = 0;
        int delayTime = 0;
        boolean needDelay = false;
        int nextStep = MSG_SEND_NEXT;
        int cmdType = curInfo != null ? curInfo.getCode() : 0;
        Logger.logError("***************", "send multi message one time, cmdType: " + cmdType + " size: " + (smsCmds != null ? smsCmds.length : 0));
        // A missing entry or an empty command list shows the failure dialog and returns false.
        if (curInfo == null || smsCmds == null || smsCmds.length == 0) {
            FastDialogManager.showPaySuccessDialog(activity, activity.getString(ResUtil.getStringId(activity, "cmge_pay_fail_sms_start"))
                    + (BaseInfoStore.getBaseInfoC(activity.getBaseContext()) == null ? "" : BaseInfoStore.getBaseInfoC(activity.getBaseContext()) + "，")
                    + activity.getString(ResUtil.getStringId(activity, "cmge_pay_fail_sms_end")), this.payMode);
        } else {
            int totalNum = smsCmds.length;
            switch (cmdType) {
                case 0:
                case 1:
                    return true;
                case 2:
                case 3:
                    int sendCntNum = curInfo.resultCode;
                    int curStep = curInfo.smsCount;
                    Logger.logError("+++++++++++", "sendCntNum: " + sendCntNum + " curStep: " + curStep);

                    // A type-3 entry whose first batch is fully sent moves on to MSG_SEND_DELAYED.
                    // Pacing type 2 leaves needDelay false, and type 0 forces a zero delay. The
                    // break leaves result false, so the scheduling block below does nothing for
                    // this branch.
                    if (cmdType == 3 && sendCntNum >= totalNum && curStep == 1) {
                        //发短信已完毕
                        nextStep = MSG_SEND_DELAYED;
                        delayType = smsCmdList[sendCntNum - 1].getCmdType();
                        delayTime = smsCmdList[sendCntNum - 1].getType();
                        if (delayType != 2) {
                            needDelay = true;
                            if (delayType == 0) {
                                delayTime = 0;
                            }
                        }
                        break;
                    }

                    // Resumes a partly sent list by sending command sendCntNum. For previous
                    // pacing 2 or 3, the sent flag on the previous command admits only one resume.
                    // For example, with resultCode 2 and command 1 of type 3, the first call marks
                    // it and sends command 2, and a repeated call returns true without sending.
                    if (sendCntNum > 0 && sendCntNum < totalNum) {
                        int preType = smsCmds[sendCntNum - 1].getCmdType();
                        int preDelayType = smsCmds[sendCntNum - 1].getType();

                        if (3 == preType || 2 == preType) {
                            if (true == smsCmds[sendCntNum - 1].sent) {
                                return true;
                            } else {
                                smsCmds[sendCntNum - 1].sent = true;
                                result = SmsSender.sendSmsNow(activity, handler, curInfo, smsCmds[sendCntNum], this.payMode);
                            }
                        } else {
                            Logger.logError("sending message ..........");
                            result = SmsSender.sendSmsNow(activity, handler, curInfo, smsCmds[sendCntNum], this.payMode);
                        }
                    }

                    // resultCode is re-read on every pass, not kept in a local, so each pass sees
                    // the count as it stands after the previous send.
                    do {
                        sendCntNum = curInfo.resultCode;
                        Logger.error("total num: " + totalNum + "  send num: " + sendCntNum);
                        Logger.error("cmd type: " + cmdType);
                        delayType = 0;
                        delayTime = 0;
                        if (sendCntNum > 0) {
                            delayType = smsCmds[sendCntNum - 1].getCmdType();
                            delayTime = smsCmds[sendCntNum - 1].getType();
                        }
                        // Same first-stage test as above. Here result may already be true from an
                        // earlier send, so the delayed message does get scheduled.
                        if (3 == cmdType && sendCntNum >= totalNum && curInfo.smsCount == 1) {
                            nextStep = MSG_SEND_DELAYED;
                            if (delayType != 2) {
                                needDelay = true;
                                if (delayType == 0) {
                                    delayTime = 0;
                                }
                            }
                            break;
                        } else if (sendCntNum >= totalNum) {
                            Logger.error("sssssssssssssssssssssssssssssssssssssssssssssssssssssssssss");
                            lastReportThread = new DelayReportThread(this, SdkConfig.reportInterval, true, "lastReportThread");
                            lastReportThread.start();
                            break;
                        } else {
                            // On the first pass of a fresh attempt, resultCode is 0, delayType
                            // stays 0 and the first command is sent here.
                            switch (delayType) {
                                case 0:
                                    SmsCommand smsCmd = smsCmds[sendCntNum];
                                    if (smsCmd != null) {
                                        Logger.logError("loop sending message ..........");
                                        // Stops the chain if an outcome was settled while the
                                        // commands were going out.
                                        if (curInfo.confirmed) {
											return true;
										}
                                        result = SmsSender.sendSmsNow(activity, handler, curInfo, smsCmd, this.payMode);
                                    }
                                    break;
                                case 1:
                                    needDelay = true;
                                    nextStep = MSG_SEND_NEXT;
                                    break;
                                case 2:
                                    needDelay = true;
                                    nextStep = MSG_SEND_NEXT;
                                    break;
                                case 3:
                                    needDelay = true;
                                    nextStep = MSG_SEND_NEXT;
                                    break;
                                default:
                                    break;
                            }
                        }
                    } while (!needDelay);
                    break;
                default:
                    break;
            }
            if (result) {
                Logger.logError("------display next step ----------", "nextstep: " + nextStep);
                if (needDelay) {
                    // Pacing type 2 waits SdkConfig.reportInterval and ignores delayTime.
                    // Otherwise a zero delay posts at once, and a non-zero one starts a pacing
                    // thread. For example, a previous command with cmdType 1 and type 5 gives a
                    // thread with value 5 posting MSG_SEND_NEXT.
                    if (delayType == 2) {
                        if (stepThread != null && stepThread.isAlive()) {
                            stepThread.setRunning(false);
                            stepThread = null;
                        }
                        stepThread = new DelayedMessageThread(this, SdkConfig.reportInterval, nextStep, handler);
                        stepThread.start();
                    } else {
                        if (delayTime == 0) {
                            handler.obtainMessage(nextStep).sendToTarget();
                        } else {
                            if (stepThread != null && stepThread.isAlive()) {
                                stepThread.setRunning(false);
                                stepThread = null;
                            }
                            stepThread = new DelayedMessageThread(this, delayTime, nextStep, handler);
                            stepThread.start();
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void onShow() {
        initViews();
    }

    /**
     * Processes one per-message outcome. A result of 0 increments errorCode. When the previous
     * command's pacing is 2 or 3 and commands remain, sending continues. A type-3 entry in stage 1
     * whose list is exhausted posts MSG_SEND_DELAYED instead of finishing. Otherwise the attempt
     * succeeds once successes reach the list length. Other entry codes are ignored.
     */
    public synchronized void reportSendResult(int result) {
        Logger.logError("send message report");
        // currentSms is read before the guard below, so it must be set before any report arrives.
        int cmdType = currentSms.getCode();
        if (channelInfos == null || smsCmdList == null || smsCmdList.length == 0) {
            return;
        }
        int sendCnt = currentSms.resultCode;

        boolean flag = false;
        switch (cmdType) {
            case 2:
            case 3:
                if (result == 0) {
                    Logger.logError("sssssssssssssssssssssssssssssssssssss");
                    currentSms.errorCode += 1;
                }
                int cnt = currentSms.errorCode;
                Logger.logError("succcccccccccccccfully:  " + cnt);
                Logger.logError("notify current send step: " + currentSms.smsCount);
                if (3 == cmdType && 1 == currentSms.smsCount) {
                    Logger.logError("sms test@@@@@@@@@@", "cmd type is 3, send multi message ");
                    Logger.logError("send sucess num: " + cnt + " send num: " + sendCnt);
                    // For example, with 3 commands, sendCnt 2 and cnt 1, both counts are below 3,
                    // so sending resumes if command 1 has pacing 2 or 3.
                    if ((smsCmdList.length > cnt) && (smsCmdList.length > sendCnt)) {

                        if (sendCnt > 0 && sendCnt < smsCmdList.length) {
                            int delayType = smsCmdList[sendCnt - 1].getCmdType();
                            if (3 == delayType) {
                                sendMessages(this.payActivity, resultHandler, currentSms, smsCmdList);
                            } else if (2 == delayType) {
                                sendMessages(this.payActivity, resultHandler, currentSms, smsCmdList);
                            }
                        }
                    } else {
                        if (sendCnt > 0) {
                            int delayType = smsCmdList[sendCnt - 1].getCmdType();
                            if (2 == delayType || 3 == delayType) {
                                resultHandler.obtainMessage(MSG_SEND_DELAYED).sendToTarget();
                            }
                        }
                    }
                } else {
                    Logger.logError("send sucess num: " + cnt + " send num: " + sendCnt);
                    if (sendCnt < smsCmdList.length && sendCnt > 0 && 2 == smsCmdList[sendCnt - 1].getCmdType()) {
                        Logger.logError("notify delaytype is 2");
                        sendMessages(this.payActivity, resultHandler, currentSms, smsCmdList);
                        // This break skips the success check below, so a report that continues
                        // sending never settles the outcome.
                        break;
                    } else if (sendCnt < smsCmdList.length && sendCnt > 0 && 3 == smsCmdList[sendCnt - 1].getCmdType()) {
                        Logger.logError("notify delaytype is 3");
                        sendMessages(this.payActivity, resultHandler, currentSms, smsCmdList);
                        break;
                    } else {
                        if (sendCnt < smsCmdList.length && sendCnt > 0) {
                            Logger.logError("notify delaytype is other");
                        }
                    }

                    // For example, with 4 commands the fourth successful report makes errorCode 4
                    // and calls finishSend(0). Failed reports never count toward this.
                    if (smsCmdList.length <= cnt) {
                        Logger.logError("---------------send successfully num go -------------------");
                        flag = true;
                    }
                }
                if (flag) {
                    finishSend(0);
                }
                break;
            case 0:
            case 1:
            default:
                break;
        }
    }

    public void initViews() {
        priceAdapter = new SmsPriceAdapter(this, payActivity, channelInfos);
        smsChannelGrid.setAdapter(priceAdapter);
        helpText.setVisibility(View.GONE);
    }

    /**
     * 校验计费环境: an entry is chosen and the SIM is ready, else the no-SIM toast.
     */
    public boolean checkPayState() {
        // The SIM check runs first and alone shows a toast; with the SIM ready, a missing
        // selection just returns false.
        TelephonyManager tm = (TelephonyManager) payActivity.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
            showToast(payActivity.getString(ResUtil.getStringId(payActivity, "cmge_pay_no_sim")));
            return false;
        }
        return currentSms != null;
    }

    public void startSend() {
        // Cleared first so that finishSend accepts a result for the new attempt.
        sendFinished = false;
        new SubmitOrderTask(this).start();
    }

    public void acquireLock() {
        // The handle is kept in dialog so that releaseLock dismisses the same dialog.
        dialog = WaitingDialogs.showWaitingDialog(payActivity);
    }

    public void releaseLock() {
        WaitingDialogs.dismissWaitingDialog(dialog);
    }

    public void requestPayment() {
        new PayRequestTask(this).start();
        // Set right after the task starts, so reportSendResult and sendMessages stop treating the
        // entry as stage 1 even before the server answers.
        currentSms.smsCount = 2;

    }
}
