/*
 * Background thread that reports a charge result until the server accepts it: it records the pay
 * type through PayPollUtil, then calls LoginApi.returnChargeResult and parses the reply as a
 * ResultBase. Code 0 ends the loop; otherwise it waits a minute and retries, giving up after five
 * failed attempts. The constructors differ only in which SMS order or telecom item they set; any
 * not set is passed along as null.
 */
package com.peldevik.sdk.pay.common.poll;

import android.content.Context;

import com.peldevik.sdk.common.entity.ResultBase;
import com.peldevik.sdk.common.util.JsonParser;
import com.peldevik.sdk.login.request2.LoginApi;
import com.peldevik.sdk.pay.common.entity.ChargeResult;
import com.peldevik.sdk.pay.common.entity.PayRequest;
import com.peldevik.sdk.pay.common.entity.TelecomPayItem;
import com.peldevik.sdk.pay.sms.entity.SmsPayOrder;

public class PollThread extends Thread {

    private PayRequest request;
    private ChargeResult chargeResult;
    private SmsPayOrder smsPayInfo;
    private TelecomPayItem telecomPay;
    private Context context;
    public PollThread(Context context, PayRequest request, ChargeResult chargeResult){
        this.request = request;
        this.chargeResult = chargeResult;
        this.context = context;
    }
    
    public PollThread(Context context, PayRequest request, ChargeResult chargeResult,TelecomPayItem telecomPay){
        this.request = request;
        this.chargeResult = chargeResult;
        this.telecomPay = telecomPay;
        this.context = context;
    }
    
    public PollThread(Context context, PayRequest request, ChargeResult chargeResult,SmsPayOrder smsPayInfo){
        this.request = request;
        this.chargeResult = chargeResult;
        this.smsPayInfo = smsPayInfo;
        this.context = context;
    }
    
    public void run(){
        
        
        // request must be non-null, since its pay type is read before the first server call.
        PayPollUtil.record(context, request.getPayType());
        
        final int maxAttempts=5;
        int count = 0;
        boolean okayDone = false;//是否轮询完成,最多轮询5次,每次间隔一分钟
        while(!okayDone){
            //调用服务端查询接口
            String result = LoginApi.getInstance(context).returnChargeResult(request,chargeResult,smsPayInfo,telecomPay);
            // A null parse result counts as a failure, the same as a nonzero code.
            ResultBase rb = (ResultBase) JsonParser.parseObject(ResultBase.class, result);
            if(rb!=null&&rb.code==0)
                okayDone=true;
            else{
                //先休眠1分钟，再轮询
                try {
                    // If every attempt fails, calls happen at 0, 1, 2, 3 and 4 minutes and the
                    // thread ends after the fifth sleep, about five minutes in.
                    Thread.sleep(1*60*1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                count++;
                if(count==maxAttempts)
                    okayDone=true;
            }
        }
    }
}
