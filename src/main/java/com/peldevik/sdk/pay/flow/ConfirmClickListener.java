/*
 * Confirm handler for the fast-pay dialog: it closes the dialog, then takes the controller's lock
 * and starts sending, the same pair of calls the single-pay path in PurchaseItemClickListener
 * makes directly.
 */
package com.peldevik.sdk.pay.flow;

import android.view.View;

import com.peldevik.sdk.pay.sms.entity.FastDialogManager;

// 用户提交支付的提交按钮。
class ConfirmClickListener implements View.OnClickListener
{
    final PurchaseItemClickListener parentListener;
    
    ConfirmClickListener( final PurchaseItemClickListener listener )
    {
        super();
        this.parentListener = listener;
    }
    
    /*
     * （非 Javadoc）
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick( final View args )
    {
        FastDialogManager.dismiss();
        this.parentListener.adapter.owner.acquireLock();
        this.parentListener.adapter.owner.startSend();
    }
}
