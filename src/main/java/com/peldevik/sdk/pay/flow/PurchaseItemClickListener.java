/*
 * Click handler for one price row. Within a one-second debounce it selects the row's SMS entry on
 * the controller, resets its per-attempt counters and records the price. If checkPayState passes,
 * status 1 shows the fast-pay confirmation dialog and status 0 takes the lock and starts sending
 * at once. Other status values start no payment.
 */
package com.peldevik.sdk.pay.flow;

import android.view.View;

import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.pay.sms.entity.FastDialogManager;

class PurchaseItemClickListener implements View.OnClickListener
{
    final int          position;
    
    final double       money;
    
    final SmsPriceAdapter adapter;
    
    PurchaseItemClickListener( final SmsPriceAdapter adapter, final int position,
            final double money )
    {
        super();
        this.adapter = adapter;
        this.position = position;
        this.money = money;
    }
    
    /*
     * （非 Javadoc）
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick( final View view )
    {
        // 为了防止两次点击，增加了两次点击间隔为1秒的判断。
        if( System.currentTimeMillis() - this.adapter.owner.startTime >= 1000L ) {
            // currentSms and money are shared controller state read later by SubmitOrderTask, so
            // they are set before the pay-state check and before sending can start.
            this.adapter.owner.currentSms =
                    this.adapter.smsList[ position ];
            this.adapter.owner.currentSms.resultCode = 0;// 表示是点用户第几次执行计费操作
            this.adapter.owner.currentSms.smsCount = 1;
            this.adapter.owner.currentSms.errorCode = 0;
            this.adapter.owner.currentSms.confirmed = false;
            this.adapter.owner.money = money;
            
            Logger.logError( "+++++++++++++++++pos ----------: ", position + "" );
            Logger.logError( "---------------money ----------: ", this.adapter.owner.money
                    + "" );
            
            // 校验计费环境状态是否可以计费。
            if( this.adapter.owner.checkPayState() && this.adapter.owner.currentSms != null ) {
                // 是否是快速计费。
                if( this.adapter.owner.currentSms.getStatus() == 1 ) {
                    
                    // 快捷计费弹框。
                    FastDialogManager.showFastPayDialog( this.adapter.owner.payActivity,
                            this.adapter.owner.currentSms.getMobile(),
                            new ConfirmClickListener( this ) );
                } else if( this.adapter.owner.currentSms.getStatus() == 0 ) { // 单次计费情况。
                    this.adapter.owner.acquireLock();
                    this.adapter.owner.startSend();
                }
            }
            // Only accepted clicks move the timestamp, so any click within 1000 ms of the last
            // accepted one is ignored, e.g. clicks at 0, 600 and 1100 ms give attempts at 0 and
            // 1100.
            this.adapter.owner.startTime = System.currentTimeMillis();
        }
    }
}
