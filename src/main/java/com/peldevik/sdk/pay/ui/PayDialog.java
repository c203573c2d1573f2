/*
 * Pay detail dialog: showing it wires the confirm and amount controls to onClick. Confirm starts
 * CreateOrderTask behind a waiting dialog once checkAmount passes, and the amount control opens
 * the amount picker. payInfo, orderId and callbackHandler are shared with CreateOrderTask and
 * PayResultHandler.
 */
package com.peldevik.sdk.pay.ui;

import android.os.Handler;
import android.view.View;

import com.peldevik.sdk.common.dialog.WaitingDialogs;
import com.peldevik.sdk.pay.PayActivity;
import com.peldevik.sdk.pay.common.entity.PayRequest;
import com.peldevik.sdk.pay.common.views.PayDetailView;
import com.peldevik.sdk.utils.ResUtil;

public class PayDialog extends PayDetailView implements View.OnClickListener
{
    
    PayRequest payInfo;
    
    String     orderId;
    
    /**
     * Created along with the dialog and handed to WebViewActivity, so messages posted to it reach
     * PayResultHandler bound to this dialog.
     */
    Handler    callbackHandler = new PayResultHandler( this );
    
    public PayDialog( PayActivity activity, int style )
    {
        super( activity, style );
    }
    
    @Override
    public void onShow()
    {
        initViews();
    }
    
    public void initViews()
    {
        super.confirmBtn.setOnClickListener( this );
        super.chargeMoneyImg.setOnClickListener( this );
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick( View v )
    {
        int id = v.getId();
        // Controls are matched by resource ids looked up by name at click time, so these names
        // have to exist among the app's id resources.
        if( id == ResUtil.getId( payActivity, "slyx_paydetail_confirm" ) )// confirmBtnId
        {
            if( checkAmount() ) {
                // 对话框设置。
                dialog = WaitingDialogs.showWaitingDialog( payActivity );
                CreateOrderTask task = new CreateOrderTask( this );
                task.start();
            }
        } else if( id == ResUtil.getId( payActivity, "slyx_pay_chargemoney" ) ) {
            showAmountDialog();
        }
    }
}
