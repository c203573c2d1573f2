/*
 * Turns a pay-result message into a ChargeResult: the text of the message's obj is stored with the
 * dialog's orderId and pay type. "success" in any letter case maps to status "0" and a success
 * callback to the activity, and any other text maps to "-1" and a failure toast. In both cases a
 * PollThread is started with the dialog's request and the result.
 */
package com.peldevik.sdk.pay.ui;

import android.os.Handler;
import android.os.Message;

import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.pay.common.entity.ChargeResult;
import com.peldevik.sdk.pay.common.entity.PayCallbackInfo;
import com.peldevik.sdk.pay.common.poll.PollThread;
import com.peldevik.sdk.utils.ResUtil;

class PayResultHandler extends Handler
{
    final PayDialog dialog;
    
    PayResultHandler( PayDialog payDialog )
    {
        super();
        this.dialog = payDialog;
    }
    
    /*
     * （非 Javadoc）
     * 
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage( Message msg )
    {
        // msg.obj has to be non-null, since its toString() is both logged and used as the result
        // text.
        Logger.debug( msg.obj.toString() );
        // 构建支付结果实体。
        ChargeResult result = new ChargeResult();
        result.setOrderId( dialog.orderId );
        result.setPaymentId( dialog.chargeInfo.getPayType() );
        
        String resultText = msg.obj.toString();
        result.setDesc( resultText );
        if( resultText.equalsIgnoreCase( "success" ) ) {
            result.setStatusCode( "0" );
            
            PayCallbackInfo payCallbackInfo = new PayCallbackInfo();
            payCallbackInfo.statusCode = 0;
            // The callback amount is parsed as an int from the same text CreateOrderTask parsed as
            // a double, so "30" gives 30 here, while "30.5" parses there but throws here.
            payCallbackInfo.money = Integer.parseInt( dialog.getAmountText() );
            payCallbackInfo.desc =
                    dialog.payActivity.getResources().getString(
                            ResUtil.getStringId( dialog.payActivity, "cmge_pay_success_des" ) );
            dialog.payActivity.callback( payCallbackInfo );
        } else
        {
            result.setStatusCode( "-1" );
            dialog.showToast( dialog.payActivity.getResources().getString(
                    ResUtil.getStringId( dialog.payActivity, "cmge_pay_fail" ) ) );
        }
        // The poll thread gets both outcomes, so it runs for a failure as well as for a success.
        new PollThread( dialog.payActivity, dialog.payInfo, result ).start();
    }
}
