/*
 * When the waiting dialog is cancelled, tells the running pay task to skip its UI result step; it
 * does nothing if no task has been started.
 */
package com.peldevik.sdk.pay.qqpay;

import android.content.DialogInterface;

class QqCancelListener implements DialogInterface.OnCancelListener
{
    final QqPayView owner;

    QqCancelListener(QqPayView payView)
    {
        this.owner = payView;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface)
    {
        if (this.owner.payTask != null)
            this.owner.payTask.setSkipUi(true);
    }
}
