/*
 * Drives a verification-code request for a phone number. requestVerifyCode checks the number and
 * the network, then starts a VcodeTask, which reports back through the activity and writes
 * countDownTimer on this object. stopCountdown uses the shared task and countDownTimer fields to
 * silence a pending request and stop a running countdown. Every failure path sends the handler a
 * message with value 0.
 */
package com.peldevik.sdk.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.peldevik.sdk.common.entity.BaseActivity;
import com.peldevik.sdk.login.request2.InputValidator;
import com.peldevik.sdk.utils.ResUtil;

import java.io.ByteArrayOutputStream;

public class VcodeSender {

    public static boolean captchaRequired = false;

    /**
     * Countdown length in seconds. VcodeTask multiplies it by 1000 for the timer, so 60 gives a
     * 60000 ms countdown that ticks each second.
     */
    public static int countdownSeconds = 60;
    BackgroundTask task = null;
    CountDownTimer countDownTimer;

    /**
     * Returns null when the string is not valid Base64 or the bytes are not a decodable image; a
     * Base64 error is caught and printed.
     */
    public static Bitmap decodeBase64Bitmap(String bitmapBase64String) {
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray = Base64.decode(bitmapBase64String, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return bitmap;
    }

    /**
     * The value travels boxed in msg.obj rather than in arg1, so the receiver must cast obj to
     * Integer.
     */
    final void sendMessage(Handler handler, int what, int data) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = new Integer(data);
        handler.sendMessage(msg);
    }

    public String bitmapToBase64(Bitmap bitmap) {
        String encodedString = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] bitmapArray = byteArrayOutputStream.toByteArray();
        encodedString = Base64.encodeToString(bitmapArray, Base64.DEFAULT);
        return encodedString;
    }

    /**
     * Does not stop the running request. It marks the task so that, once the request returns,
     * onSkipped runs instead of onVcodeResponse.
     */
    public void stopCountdown() {
        if (task != null) {
            task.setSkipUi(true);
        }
       if (countDownTimer != null ) {
           countDownTimer.cancel();
       }
    }

    /**
     * Validates the phone number and requests a verification code in the background.
     *
     * @param activity
     * @param callback
     * @param phoneNumber
     */
    public void requestVerifyCode(BaseActivity activity, String account, String phoneNumber, RvCodeType callback, Handler handler, int what) {

        // Any result other than InputValidator.OK is treated as a message and shown to the user.
        String resultStr = InputValidator.validatePhone(phoneNumber,activity);
        if(!resultStr.equals(InputValidator.OK)){
            activity.onText(resultStr);
            sendMessage(handler, what, 0);
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            activity.onText(ResourceUtil.getString(activity, ResUtil.getStringId(activity,"slyx_no_netwrok_connected")));
            sendMessage(handler, what, 0);
            return;
        }

        // The new task replaces the field, so stopCountdown only affects the most recent request.
        task = new VcodeTask(this, activity, account, phoneNumber, callback, handler, what);
        task.start();
        activity.onOpen();
    }

}
