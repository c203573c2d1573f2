/*
 * Requests a JD payment order in the background and passes the returned trade info to the WePay
 * SDK. buildRequest fills a new PayRequest from the view's cpPayment, charge info and entered
 * amount, then sends it through LoginApi. onResult closes the waiting dialog, records the token,
 * signs the trade info and starts WePay. Failures end in a toast showing the server's message or a
 * default network-failure text.
 */
package com.peldevik.sdk.pay.result;

import android.app.Activity;

import com.peldevik.sdk.common.dialog.WaitingDialogs;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.DeviceUtil;
import com.peldevik.sdk.login.request2.LoginApi;
import com.peldevik.sdk.pay.common.entity.PayRequest;
import com.peldevik.sdk.utils.ResUtil;
import com.wangyin.wepay.WePay;

import android.util.Base64;

import java.util.Arrays;

import wangyin.app.server.util.SignUtil;

class JdPayTask extends BackgroundTask
{
  final JdPayView owner;

  public JdPayTask(JdPayView payView)
  {
    this.owner = payView;
  }

  @Override
  public Activity getActivity()
  {
    return this.owner.payActivity;
  }

  @Override
  protected Object doInBackground()
  {
    return buildRequest();
  }

  @Override
  protected void onSkipped()
  {
  }

  @Override
  protected void onResult(Object resultObject)
  {
    // The cast matches the JdTradeInfoResp returned by buildRequest.
    onResult((JdTradeInfoResp)resultObject);
  }

  protected void onResult(JdTradeInfoResp result)
  {
    WaitingDialogs.dismissWaitingDialog(this.owner.dialog);

    String message = this.owner.payActivity.getResources().getString(ResUtil.getStringId(this.owner.payActivity, "cmge_pay_pay_network_fail"));
    if (result != null)
    {
      if ((result != null) && (result.code == 0))
      {
        // Kept on the view, where onPayResult later uses it as the order id of the ChargeResult.
        this.owner.chargeToken = result.tokenResp;

        if (result.tradeInfo != null)
        {
          // A token saved on the device after an earlier successful payment, if any, overrides the
          // one sent by the server.
          String jdPayToken = DeviceUtil.getString(this.owner.activity, "JD_PAY_TOKEN");
          if ((jdPayToken != null) && (!(jdPayToken.equals(""))))
            result.tradeInfo.token = jdPayToken;
          String hashString = null;
          // fields left out of the signed string
          String unsignedFields = "merchantSign,serialVersionUID";

          try
          {
            // The signature covers SignUtil's string form of the trade info and is made with
            // extraInfo from the response; if any step throws, merchantSign keeps the value parsed
            // from the server and the payment still starts.
            hashString = SignUtil.signString(result.tradeInfo, Arrays.asList(unsignedFields.split(",")));
            byte[] hashBytes = hashString.getBytes("UTF-8");
            String merchantSign = Base64.encodeToString(SignUtil.sign(hashBytes, result.extraInfo), Base64.DEFAULT);
            result.tradeInfo.merchantSign = merchantSign;
          }
          catch (Exception ignored)
          {
          }

          // 20000 is passed as the request code for the WePay result.
          WePay.pay(this.owner.payActivity, result.tradeInfo, 20000);
          return;
        }
      }

      // Reached for a nonzero code or a missing trade info; a non-empty server message replaces
      // the default text.
      if ((result != null) && (result.message != null) && (result.message.length() != 0))
        message = result.message;
    }

    this.owner.showToast(message);
  }

  protected JdTradeInfoResp buildRequest()
  {
    if (this.owner.payRequest != null)
      this.owner.payRequest = null;
    this.owner.payRequest = new PayRequest();
    this.owner.payRequest.setExtra(this.owner.cpPayment.getServerId());
    this.owner.payRequest.setPayType(this.owner.chargeInfo.getPayType());
    this.owner.payRequest.setOrderId(this.owner.cpPayment.getProductId());
    this.owner.payRequest.setProductId(this.owner.cpPayment.getProductName());
    this.owner.payRequest.setNotifyUrl(this.owner.cpPayment.getProductDesc());
    this.owner.payRequest.setSignature(this.owner.cpPayment.getProductPrice());
    // The amount text is parsed on the background thread; JdPayView has already run checkAmount
    // before starting the task.
    this.owner.payRequest.setAmount(Double.parseDouble(this.owner.getAmountText()));
    this.owner.payRequest.setChannelId(this.owner.cpPayment.getPayStatus());

    return LoginApi.getInstance(this.owner.payActivity).chargeJinDong(this.owner.payRequest);
  }
}
