/*
 * Payment page that shows the chosen SMS entry's text and a confirm button. A confirmed click
 * resets the entry's progress counters, shows the waiting dialog and starts order submission
 * through the static SmsPayController.instance. The sending itself then runs in the controller,
 * which reads those counters.
 */
package com.peldevik.sdk.pay.flow;

import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.peldevik.sdk.pay.PayActivity;
import com.peldevik.sdk.pay.PayPage;
import com.peldevik.sdk.pay.sms.entity.SmsCommand;
import com.peldevik.sdk.pay.sms.entity.SmsPayResult;
import com.peldevik.sdk.utils.ResUtil;

public class SmsInfoView extends PayPage implements View.OnClickListener {
    private PayActivity activity;
    private SmsPayResult smsInfo;
    private String payCode;
    private Handler handler;
    private TextView infoText;
    private Button confirmButton;
    private SmsCommand[] smsCmds;
    private int cmdType;
	private View.OnKeyListener keyListener = new SmsInfoKeyListener(this);
    /**
     * Starts at 0, so the first click is always accepted, because the elapsed time then equals the
     * current epoch time.
     */
    private long lastClickTime;
    private boolean clickEnabled = true;

    public SmsInfoView(PayActivity activity, String payCode, Handler handler, SmsPayResult payInfo, SmsCommand[] smsCmds) {
        this.activity = activity;
        this.cmdType = payInfo.getCode();
        this.payCode = payCode;
        this.smsInfo = payInfo;
        this.smsCmds = smsCmds;
        this.handler = handler;
    }

    @Override
    public View createView() {
        View layout = LayoutInflater.from(this.activity).inflate(ResUtil.getLayoutId(this.activity,"slyx_pay_sms_info"), null);
        this.infoText = (TextView) layout.findViewById(ResUtil.getId(this.activity,"slyx_pay_sms_info_text"));
        this.confirmButton = (Button) layout.findViewById(ResUtil.getId(this.activity,"slyx_pay_sms_info_btn"));
        this.confirmButton.setOnClickListener(this);

        if (this.smsInfo != null && this.smsInfo.getMobile() != null) {
            // The entry's getMobile text is rendered as HTML.
            this.infoText.setText(Html.fromHtml(this.smsInfo.getMobile()));
        }
        return layout;
    }

    @Override
    public void release() {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResUtil.getId(activity,"slyx_pay_sms_info_btn")){
            // ignore clicks within two seconds of the last accepted one
            long delta = System.currentTimeMillis() - this.lastClickTime;
            // A click 1500 ms after the last accepted one is dropped; one at 2000 ms or later goes
            // through.
            if (delta < 2 * 1000) {
                return;
            }

            // Resets the counters the controller works from. resultCode is used as the next
            // command index, smsCount 1 marks the first stage, errorCode counts successful reports
            // and confirmed clears the finished mark. Sending therefore starts again from the
            // first command.
            this.smsInfo.resultCode = 0;
            this.smsInfo.smsCount = 1;
            this.smsInfo.errorCode = 0;
            this.smsInfo.confirmed = false;
            // Uses whichever controller was constructed last. The waiting dialog is shown before
            // submission starts, and releaseLock in the result paths dismisses it.
            SmsPayController.instance.acquireLock();
            SmsPayController.instance.startSend();

            // Stamped after the send starts, so the two-second window counts from the accepted
            // click.
            this.lastClickTime = System.currentTimeMillis();
          
        }
       
    }

}
