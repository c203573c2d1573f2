/*
 * Submits the SMS pay order in the background. doInBackground rebuilds the controller's PayRequest
 * and an SmsPayOrder from cpPayment, money and currentSms and sends them through LoginApi, and
 * onResult hands the raw reply string to handleResponse. On a code-0 reply with a SIM present it
 * parses the charge and SMS order data into the controller, replaces the delayed report thread,
 * and switches on currentSms's code to a single-SMS send or a command-list send. A blank or failed
 * reply releases the lock, shows the failure dialog and switches off pending report threads, while
 * the no-SIM case only shows a toast. All state lives on the SmsPayController passed in, which
 * must already hold currentSms, money, cpPayment and payActivity.
 */
package com.peldevik.sdk.pay.flow;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.peldevik.sdk.common.constant.SdkConfig;
import com.peldevik.sdk.common.entity.BaseInfoStore;
import com.peldevik.sdk.common.entity.ResultBase;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.JsonParser;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.common.util.StringUtil;
import com.peldevik.sdk.login.request2.LoginApi;
import com.peldevik.sdk.pay.common.entity.ChargeResponse;
import com.peldevik.sdk.pay.common.entity.PayRequest;
import com.peldevik.sdk.pay.sms.entity.FastDialogManager;
import com.peldevik.sdk.pay.sms.entity.SmsPayOrder;
import com.peldevik.sdk.pay.sms.entity.SmsSender;
import com.peldevik.sdk.utils.ResUtil;

class SubmitOrderTask extends BackgroundTask
{
    /**
     * Controller whose fields this task reads and overwrites; the task keeps no state of its own.
     */
    final SmsPayController owner;
    
    SubmitOrderTask( final SmsPayController controller )
    {
        super();
        this.owner = controller;
    }
    
    /*
     * （非 Javadoc）
     * 
     * @see com.peldevik.sdk.common.util.BackgroundTask#getActivity()
     */
    @Override
    public Activity getActivity()
    {
        return this.owner.payActivity;
    }
    
    /*
     * （非 Javadoc）
     * 
     * @see
     * com.peldevik.sdk.common.util.BackgroundTask#onResult(java.lang.Object)
     */
    @Override
    protected void onResult( final Object result )
    {
        handleResponse( ( String )result );
    }
    
    /**
     * Success needs a non-blank reply whose parsed ResultBase has code 0; a blank reply, a parse
     * result of null or any other code falls through to the failure block at the end.
     */
    protected void handleResponse( String response )
    {
        if( !StringUtil.isBlank( response ) ) {
            Logger.logError( response );
            ResultBase result =
                    ( ResultBase )JsonParser.parseObject( ResultBase.class, response );
            // payInfo and sendInfo are both parsed from the same reply, so one response carries
            // the charge data and the SMS command list; the code treats either one as possibly
            // null.
            if( result != null && result.code == 0 ) {
                owner.payInfo =
                        ( ChargeResponse )JsonParser.parseNestedObject( ChargeResponse.class, response );
                owner.sendInfo =
                        ( SmsPayOrder )JsonParser.parseNestedObject( SmsPayOrder.class, response );
                if( owner.payInfo != null ) {
                    // 支付类通信接口数据实体。
                    Logger.debug( owner.payInfo );
                    // orderId comes from the charge's result code and is passed to the single-SMS
                    // send; when payInfo is null, orderId keeps whatever value it already had.
                    owner.orderId = owner.payInfo.getResultCode();
                }
                
                // The subscriber id is used here only as a SIM check: a null or empty value leads
                // to the no-SIM toast.
                TelephonyManager telephonyManager =
                        ( TelephonyManager )owner.payActivity
                                .getSystemService( Context.TELEPHONY_SERVICE );
                String subscriberId = telephonyManager.getSubscriberId();
                if( subscriberId != null && !subscriberId.equals( "" ) ) {
                    // A report thread still alive from an earlier attempt is switched off with
                    // setReportEnabled(false) and dropped before the new one takes its place.
                    if( this.owner.ctrlThread != null && this.owner.ctrlThread.isAlive() ) {
                        this.owner.ctrlThread.setReportEnabled( false );
                        this.owner.ctrlThread = null;
                    }
                    // The report thread starts before the SMS is sent, so its
                    // SdkConfig.reportTimeout delay counts from this point.
                    this.owner.ctrlThread =
                            new DelayReportThread( this.owner, SdkConfig.reportTimeout, true,
                                    "ctrlThread" );
                    this.owner.ctrlThread.start();
                    // The switch keys on currentSms.getCode(), the same value buildOrderRequest
                    // sent as the channel type. Codes 0 and 1 send one SMS through SmsSender, and
                    // 2 and 3 pass the server's command list to sendMessages. Any other code sends
                    // nothing, and the report thread just started keeps running.
                    switch( this.owner.currentSms.getCode() )
                    {
                        case 0:
                            if( this.owner.currentSms != null ) {
                                // The constant 17 here is the same value buildOrderRequest sets as
                                // the request's pay type.
                                SmsSender
                                        .sendSmsWithTimeout( this.owner.payActivity,
                                                this.owner.resultHandler, this.owner.currentSms,
                                                this.owner.orderId,
                                                17,
                                                this.owner.payMode );
                                break;
                            }
                            // The failure text is two string resources with the BaseInfoStore
                            // value between them, followed by a full-width comma, or nothing when
                            // that value is null; every failure branch builds the same text.
                            FastDialogManager.showPaySuccessDialog(
                                    this.owner.payActivity,
                                    this.owner.payActivity
                                            .getString( ResUtil.getStringId( this.owner.payActivity,
                                                    "cmge_pay_fail_sms_start" ) )
                                            + ( BaseInfoStore
                                                    .getBaseInfoC( this.owner.payActivity
                                                            .getBaseContext() ) == null ? ""
                                                    : BaseInfoStore
                                                            .getBaseInfoC( this.owner.payActivity
                                                                    .getBaseContext() )
                                                            + "，" )
                                            + this.owner.payActivity.getString( ResUtil.getStringId(
                                                    this.owner.payActivity,
                                                    "cmge_pay_fail_sms_end" ) ),
                                    this.owner.payMode );
                            break;
                        // Before the single SMS is sent, currentSms takes its product name from
                        // the last command's product id and its transaction id from that command's
                        // desc, e.g. with three commands both come from index 2.
                        case 1:
                            // A null sendInfo leaves smsCmdList null, which sends control to the
                            // failure steps after the if.
                            this.owner.smsCmdList = this.owner.sendInfo == null ? null : this.owner.sendInfo.getItems();
                            if( this.owner.currentSms != null
                                    && this.owner.smsCmdList != null ) {
                                this.owner.currentSms
                                        .setProductName( this.owner.smsCmdList[ this.owner.smsCmdList.length - 1 ]
                                                .getProductId() );
                                this.owner.currentSms
                                        .setTransId( this.owner.smsCmdList[ this.owner.smsCmdList.length - 1 ]
                                                .getDesc() );
                                SmsSender
                                        .sendSmsWithTimeout( this.owner.payActivity,
                                                this.owner.resultHandler, this.owner.currentSms,
                                                this.owner.orderId,
                                                17,
                                                this.owner.payMode );
                                break;
                            }
                            // No commands to send: the waiting dialog closes and nothing reports.
                            this.owner.releaseLock();
                            this.owner.ctrlThread.setReportEnabled( false );
                            FastDialogManager.showPaySuccessDialog(
                                    this.owner.payActivity,
                                    this.owner.payActivity
                                            .getString( ResUtil.getStringId( this.owner.payActivity,
                                                    "cmge_pay_fail_sms_start" ) )
                                            + ( BaseInfoStore
                                                    .getBaseInfoC( this.owner.payActivity
                                                            .getBaseContext() ) == null ? ""
                                                    : BaseInfoStore
                                                            .getBaseInfoC( this.owner.payActivity
                                                                    .getBaseContext() )
                                                            + "，" )
                                            + this.owner.payActivity.getString( ResUtil.getStringId(
                                                    this.owner.payActivity,
                                                    "cmge_pay_fail_sms_end" ) ),
                                    this.owner.payMode );
                            break;
                        // Codes 2 and 3 run the same steps except for the log of the command count
                        // in code 3; both hand the whole command list to sendMessages rather than
                        // sending one SMS.
                        case 2:
                            this.owner.smsCmdList = this.owner.sendInfo == null ? null : this.owner.sendInfo.getItems();
                            if( this.owner.currentSms != null
                                    && this.owner.smsCmdList != null ) {
                                // Unlike the single-SMS cases, sendMessages gets no orderId or
                                // payMode, only the activity, the result handler, currentSms and
                                // the command list.
                                SmsPayController.instance.sendMessages( this.owner.payActivity,
                                        this.owner.resultHandler, this.owner.currentSms,
                                        this.owner.smsCmdList );
                                break;
                            }
                            // No commands to send: the waiting dialog closes and nothing reports.
                            this.owner.releaseLock();
                            this.owner.ctrlThread.setReportEnabled( false );
                            FastDialogManager.showPaySuccessDialog(
                                    this.owner.payActivity,
                                    this.owner.payActivity
                                            .getString( ResUtil.getStringId( this.owner.payActivity,
                                                    "cmge_pay_fail_sms_start" ) )
                                            + ( BaseInfoStore
                                                    .getBaseInfoC( this.owner.payActivity
                                                            .getBaseContext() ) == null ? ""
                                                    : BaseInfoStore
                                                            .getBaseInfoC( this.owner.payActivity
                                                                    .getBaseContext() )
                                                            + "，" )
                                            + this.owner.payActivity.getString( ResUtil.getStringId(
                                                    this.owner.payActivity,
                                                    "cmge_pay_fail_sms_end" ) ),
                                    this.owner.payMode );
                            break;
                        case 3:
                            this.owner.smsCmdList = this.owner.sendInfo == null ? null : this.owner.sendInfo.getItems();
                            if( this.owner.currentSms != null
                                    && this.owner.smsCmdList != null ) {
                                Logger.logError( "cmdList length: "
                                        + this.owner.smsCmdList.length );
                                SmsPayController.instance.sendMessages( this.owner.payActivity,
                                        this.owner.resultHandler, this.owner.currentSms,
                                        this.owner.smsCmdList );
                                break;
                            }
                            // No commands to send: the waiting dialog closes and nothing reports.
                            this.owner.releaseLock();
                            this.owner.ctrlThread.setReportEnabled( false );
                            FastDialogManager.showPaySuccessDialog(
                                    this.owner.payActivity,
                                    this.owner.payActivity
                                            .getString( ResUtil.getStringId( this.owner.payActivity,
                                                    "cmge_pay_fail_sms_start" ) )
                                            + ( BaseInfoStore
                                                    .getBaseInfoC( this.owner.payActivity
                                                            .getBaseContext() ) == null ? ""
                                                    : BaseInfoStore
                                                            .getBaseInfoC( this.owner.payActivity
                                                                    .getBaseContext() )
                                                            + "，" )
                                            + this.owner.payActivity.getString( ResUtil.getStringId(
                                                    this.owner.payActivity,
                                                    "cmge_pay_fail_sms_end" ) ),
                                    this.owner.payMode );
                            break;
                    }
                    // Returning here keeps the success path and the no-SIM path out of the shared
                    // failure block below, so the lock taken on click is not released by this
                    // method.
                    return;
                }
                // With no SIM only a toast appears: the lock is not released and the report
                // threads are left untouched, unlike the blank or failed reply path.
                Toast.makeText(
                        this.owner.payActivity,
                        this.owner.payActivity.getString( ResUtil.getStringId(
                                this.owner.payActivity,
                                "cmge_pay_no_sim" ) ), Toast.LENGTH_SHORT ).show();
                return;
            }
        }
        // Reached for a blank reply, a failed parse or a non-zero code: the lock is released
        // first, then the failure dialog is shown.
        this.owner.releaseLock();
        FastDialogManager.showPaySuccessDialog(
                this.owner.payActivity,
                this.owner.payActivity.getString( ResUtil.getStringId( this.owner.payActivity,
                        "cmge_pay_fail_sms_start" ) )
                        + ( BaseInfoStore.getBaseInfoC( this.owner.payActivity.getBaseContext() ) == null ? ""
                                : BaseInfoStore.getBaseInfoC( this.owner.payActivity
                                        .getBaseContext() )
                                        + "，" )
                        + this.owner.payActivity.getString( ResUtil.getStringId( this.owner.payActivity,
                                "cmge_pay_fail_sms_end" ) ),
                this.owner.payMode );
        if( this.owner.ctrlThread != null && this.owner.ctrlThread.isAlive() ) {
            this.owner.ctrlThread.setReportEnabled( false );
            this.owner.ctrlThread = null;
        }
        // Both the control thread and lastReportThread are switched off and cleared, so neither is
        // left pending after a failed order request.
        if( this.owner.lastReportThread != null && this.owner.lastReportThread.isAlive() ) {
            this.owner.lastReportThread.setReportEnabled( false );
            this.owner.lastReportThread = null;
        }
    }
    
    /*
     * （非 Javadoc）
     * 
     * @see com.peldevik.sdk.common.util.BackgroundTask#doInBackground()
     */
    @Override
    protected Object doInBackground()
    {
        // The returned string reaches onResult, which casts it back to String.
        return buildOrderRequest();
    }
    
    @Override
    protected void onSkipped()
    {
    }
    
    /**
     * Clears the previous attempt's command list, request and SMS order before building new ones,
     * so stale data from an earlier attempt is gone before the new request goes out.
     */
    protected String buildOrderRequest()
    {
        if( this.owner.smsCmdList != null ) {
            this.owner.smsCmdList = null;
        }
        if( this.owner.payRequest != null ) {
            this.owner.payRequest = null;
        }
        if( this.owner.sendInfo != null ) {
            this.owner.sendInfo = null;
        }
        // Request fields are copied from cpPayment pair by pair as written, with pay type fixed at
        // 17 and the amount taken from the price of the clicked row; the getter and setter names
        // do not line up, so keep each pairing when editing.
        this.owner.payRequest = new PayRequest();
        this.owner.payRequest.setExtra( this.owner.cpPayment.getServerId() );
        this.owner.payRequest.setPayType( 17 );
        this.owner.payRequest.setOrderId( this.owner.cpPayment.getProductId() );
        this.owner.payRequest.setProductId( this.owner.cpPayment.getProductName() );
        this.owner.payRequest.setNotifyUrl( this.owner.cpPayment.getProductDesc() );
        this.owner.payRequest.setSignature( this.owner.cpPayment.getProductPrice() );
        this.owner.payRequest.setChannelId( this.owner.cpPayment.getPayStatus() );
        this.owner.payRequest.setAmount( this.owner.money );
        // The SMS order describes the selected entry: its channel type is currentSms's code, which
        // handleResponse later switches on, and its desc and product id carry the entry's
        // transaction id and product name.
        SmsPayOrder smsPayOrder = new SmsPayOrder();
        smsPayOrder.setProductId( this.owner.currentSms.getProductName() );
        smsPayOrder.setChannelType( this.owner.currentSms.getCode() );
        smsPayOrder.setDesc( this.owner.currentSms.getTransId() );
        smsPayOrder.setPrice( this.owner.currentSms.getPrice() );
        smsPayOrder.setQuantity( this.owner.currentSms.getPayType() );
        // The network call returns the raw reply string; payRequest stays on the controller, but
        // the SmsPayOrder is kept only for this call.
        return LoginApi.getInstance( this.owner.payActivity ).getSmsChargeOrderNo(
                this.owner.payRequest, smsPayOrder );
    }
}
