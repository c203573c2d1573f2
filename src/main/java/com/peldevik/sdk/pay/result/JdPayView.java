/*
 * JD payment page built on PayDetailView. The confirm button validates the amount and starts a
 * JdPayTask, accepting at most one press every two seconds, while the amount image opens the
 * amount picker. onPayResult turns the intent returned by WePay into a ChargeResult and starts a
 * PollThread with the saved request and that result. It then either reports success to the
 * activity or shows a failure toast. A token returned by a successful payment is saved on the
 * device under JD_PAY_TOKEN, and the next JdPayTask reuses it.
 */
package com.peldevik.sdk.pay.result;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.peldevik.sdk.common.dialog.WaitingDialogs;
import com.peldevik.sdk.common.util.DeviceUtil;
import com.peldevik.sdk.pay.PayActivity;
import com.peldevik.sdk.pay.common.entity.ChargeResult;
import com.peldevik.sdk.pay.common.entity.PayCallbackInfo;
import com.peldevik.sdk.pay.common.entity.PayRequest;
import com.peldevik.sdk.pay.common.poll.PollThread;
import com.peldevik.sdk.pay.common.views.PayDetailView;
import com.peldevik.sdk.utils.ResUtil;
import com.wangyin.wepay.TradeResultInfo;

public class JdPayView extends PayDetailView implements View.OnClickListener
{
  PayActivity activity = null;
  /**
   * Set by JdPayTask from the order response and used as the order id of the ChargeResult.
   */
  String chargeToken;
  private long lastClickTime = 0L;
  PayRequest payRequest;
  private int payType;
  private View contentView;
  /**
   * The same key JdPayTask uses to read the stored token.
   */
  private static final String TOKEN_KEY = "JD_PAY_TOKEN";

  public JdPayView(PayActivity activity, int type)
  {
    super(activity, type);

    this.activity = activity;
    this.payType = type;
  }

  public void onPayResult(Intent intent)
  {
    // The result starts with no status; a null intent, null extras, or a trade result that is none
    // of success, fail or undo leaves it unset, yet it is still polled and reported as a failure.
    boolean isSuccess = false;
    ChargeResult result = new ChargeResult();
    result.setOrderId(this.chargeToken);
    result.setPaymentId(this.chargeInfo.getPayType());
    if (intent != null)
    {
      Bundle bundle = intent.getExtras();
      if (bundle != null)
      {
        TradeResultInfo tradeResult = (TradeResultInfo)bundle.getSerializable("payResult");
        if (tradeResult != null)
        {
          if (tradeResult.isResultSuccess())
          {
            result.setStatusCode("0");
            result.setDesc("SUCCESS");
            isSuccess = true;

            // Null or empty tokens are not saved, so a previously stored token stays in place.
            String token = tradeResult.token;
            if ((token != null) && (!(token.equals(""))))
              DeviceUtil.saveString(this.activity, TOKEN_KEY, token);
          }
          else if (tradeResult.isResultFail())
          {
            result.setStatusCode("-1");
            result.setDesc("FAIL");
          }
          else if (tradeResult.isUndo())
          {
            result.setStatusCode("-1");
            result.setDesc("CANCEL");
          }
        }
        else
        {
          // A missing payResult extra is treated as a cancel.
          result.setStatusCode("-1");
          result.setDesc("CANCEL");
        }
      }
    }

    // Polling runs for every outcome, success or not, using the request built by JdPayTask.
    PollThread pollThread = new PollThread(payActivity, this.payRequest, result);
    pollThread.start();

    if (isSuccess)
    {
      PayCallbackInfo resultInfo = new PayCallbackInfo();
      resultInfo.statusCode = 0;
      // The amount is read again from the field and parsed as a whole number.
      resultInfo.money = Integer.parseInt(getAmountText());
      resultInfo.desc = payActivity.getResources().getString(ResUtil.getStringId(payActivity, "cmge_pay_success_des"));
      payActivity.callback(resultInfo);
    }
    else
    {
      showToast(payActivity.getResources().getString(ResUtil.getStringId(payActivity, "cmge_pay_fail")));
    }
  }

  @Override
  public void onShow()
  {
    // Listeners are set again on every show; each call replaces the earlier listener rather than
    // adding another.
    initViews();
  }

  public void initViews()
  {
    this.confirmBtn.setOnClickListener(this);
    this.chargeMoneyImg.setOnClickListener(this);
  }

  @Override
  public void onClick(View view)
  {
    int id = view.getId();
    if (id == ResUtil.getId(this.payActivity, "slyx_paydetail_confirm"))
    {
      long time = System.currentTimeMillis();
      // Presses within 2000 ms of the last accepted press are ignored; lastClickTime changes only
      // when the amount passes, so a rejected amount can be corrected and retried at once.
      if (Math.abs(time - this.lastClickTime) < 2000L) {
        return;
      }
      if (checkAmount())
      {
        this.lastClickTime = time;
        this.dialog = WaitingDialogs.showWaitingDialog(this.payActivity);

        JdPayTask jdPayTask = new JdPayTask(this);
        jdPayTask.start();
      }
    }
    else if (id == ResUtil.getId(this.payActivity, "slyx_pay_chargemoney"))
    {
      showAmountDialog();
    }
  }
}
