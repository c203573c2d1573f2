/*
 * Callback interface for the end of a payment, carrying its PayCallbackInfo.
 */
package com.peldevik.sdk.pay;

import com.peldevik.sdk.pay.common.entity.PayCallbackInfo;

/**
 * Told once when a payment started through CmgeSdkManager.pay ends.
 */
public interface CmgePayListener {

	void onPayFinish(PayCallbackInfo info);

}
