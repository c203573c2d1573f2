/*
 * Swaps the money image background between a selected and a normal drawable as the amount field
 * gains or loses focus, resolving each drawable by name through ResUtil on every change.
 */
package com.peldevik.sdk.pay.qqpay;

import android.view.View;

import com.peldevik.sdk.utils.ResUtil;

class QqFocusListener implements View.OnFocusChangeListener
{
    final QqPayView owner;

    QqFocusListener(QqPayView payView)
    {
        this.owner = payView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        if (hasFocus)
            this.owner.moneyImage.setBackgroundDrawable(this.owner.activity.getResources().getDrawable(ResUtil.getDrawableId(this.owner.activity, "slyx_pay_money_bg_sel"))); else
            this.owner.moneyImage.setBackgroundDrawable(this.owner.activity.getResources().getDrawable(ResUtil.getDrawableId(this.owner.activity, "slyx_pay_money_bg")));
    }
}
