/*
 * Creates the order for the non-SMS pay dialog. doInBackground builds a PayRequest from the
 * dialog's cpPayment, chargeInfo and typed amount and asks LoginApi for an order number, and
 * onResult passes the reply to handleResponse. A code-0 reply with non-blank pay info opens
 * WebViewActivity and hands it the dialog's callbackHandler. Every other outcome ends with a
 * toast.
 */
package com.peldevik.sdk.pay.ui;

import android.app.Activity;

import com.peldevik.sdk.common.dialog.WaitingDialogs;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.JsonParser;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.common.util.StringUtil;
import com.peldevik.sdk.common.entity.ResultBase;
import com.peldevik.sdk.login.request2.LoginApi;
import com.peldevik.sdk.pay.WebViewActivity;
import com.peldevik.sdk.pay.common.entity.ChargeResponse;
import com.peldevik.sdk.pay.common.entity.PayRequest;
import com.peldevik.sdk.utils.ResUtil;

class CreateOrderTask extends BackgroundTask
{
    
    final PayDialog dialog;
    
    public CreateOrderTask( PayDialog dialog )
    {
        super();
        this.dialog = dialog;
    }
    
    @Override
    public Activity getActivity()
    {
        return dialog.payActivity;
    }
    
    @Override
    protected void onResult( Object response )
    {
        handleResponse( ( String )response );
    }
    
    @Override
    protected Object doInBackground()
    {
        return buildRequest();
    }
    
    protected String buildRequest()
    {
        
        if( dialog.payInfo != null ) {
            dialog.payInfo = null;
        }
        // Pay type comes from the selected chargeInfo; the cpPayment fields are copied pairwise as
        // written, the same pairing the SMS order request uses.
        dialog.payInfo = new PayRequest();
        dialog.payInfo.setExtra( dialog.cpPayment.getServerId() );
        dialog.payInfo.setPayType( dialog.chargeInfo.getPayType() );
        dialog.payInfo.setOrderId( dialog.cpPayment.getProductId() );
        dialog.payInfo.setProductId( dialog.cpPayment.getProductName() );
        dialog.payInfo.setNotifyUrl( dialog.cpPayment.getProductDesc() );
        dialog.payInfo.setSignature( dialog.cpPayment.getProductPrice() );
        // The amount is parsed from the dialog's text, e.g. "30" gives 30.0; text that is not a
        // number makes parseDouble throw inside the background work.
        dialog.payInfo.setAmount( Double.parseDouble( dialog.getAmountText() ) );
        dialog.payInfo.setChannelId( dialog.cpPayment.getPayStatus() );
        LoginApi api = null;
        Logger.debug( "获取支付列表" );
        api = LoginApi.getInstance( dialog.payActivity );
        // payInfo is left on the dialog after the call because PayResultHandler later passes it to
        // PollThread.
        return api.getChargeOrderNo( dialog.payInfo );
        
    }
    
    /*
     * （非 Javadoc）
     * 
     * @see com.peldevik.sdk.common.util.BackgroundTask#onSkipped()
     */
    @Override
    protected void onSkipped()
    {
        
    }
    
    /**
     * The waiting dialog is closed first on every path; msg starts as the network-failure text and
     * is replaced by the server's message when that message is non-empty.
     */
    protected void handleResponse( String payResult )
    { // 支付请求结果
        WaitingDialogs.dismissWaitingDialog( dialog.dialog );// 关闭提示框
        String msg =
                dialog.payActivity.getResources().getString(
                        ResUtil.getStringId( dialog.payActivity, "cmge_pay_pay_network_fail" ) );
        if( !StringUtil.isBlank( payResult ) ) {
            ResultBase result = ( ResultBase )JsonParser.parseObject( ResultBase.class, payResult );
            
            if( result != null && result.code == 0 )// code 为 0 则 获得成功
            {
                
                ChargeResponse chargeResponse =
                        ( ChargeResponse )JsonParser.parseNestedObject( ChargeResponse.class, payResult );
                
                if( chargeResponse != null ) {
                    Logger.debug( chargeResponse );
                    dialog.orderId = chargeResponse.getResultCode();// 获取返回码
                    
                    String payInfo = chargeResponse.getPayInfo();
                    if( !StringUtil.isBlank( payInfo ) ) {
                        // Only this path ends without a toast; orderId has already been stored on
                        // the dialog so that PayResultHandler can put it on the result.
                        WebViewActivity.start( dialog.payActivity, // 当前上下文
                                dialog.callbackHandler, // Handler
                                1,
                                payInfo,
                                dialog.cpPayment.getExtraData() );// title
                        return;
                    }
                }
            }
            // This is also reached on code 0 when the charge or its pay info is missing, so a
            // success code without pay info shows the server message, or the network-failure text
            // if that message is empty.
            if( result != null && result.message != null && result.message.length() != 0 ) {
                msg = result.message;// 从服务器获取返回提示
            }
        }
        dialog.showToast( msg );
    }
}
