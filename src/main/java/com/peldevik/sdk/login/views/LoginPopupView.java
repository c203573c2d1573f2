/*
 * Shows a popup that announces a pending login for a stored account, runs an init request in the
 * background and lets the user leave for the full login screen. The constructor inflates the
 * content, sets the title and starts the check at once: offline, the popup closes and
 * LoginActivity opens, otherwise an InitTask starts. The confirm button stays disabled until
 * startCountdown arms a three-second timer. Confirm closes the popup, marks started tasks to skip
 * their UI, cancels the timer and opens LoginActivity. Every close the view makes itself goes
 * through dismissPopup, so the dismiss listener's cancel runs only for other dismissals.
 */
package com.peldevik.sdk.login.views;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peldevik.sdk.ILoginCallback;
import com.peldevik.sdk.LoginResult;
import com.peldevik.sdk.common.entity.AccountInfo;
import com.peldevik.sdk.common.entity.GameLoginResult;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.NetworkUtil;
import com.peldevik.sdk.common.util.ResourceUtil;
import com.peldevik.sdk.login.LoginActivity;
import com.peldevik.sdk.utils.ResUtil;

public class LoginPopupView extends LinearLayout implements View.OnClickListener {
    private Button confirmButton;
    private View rootView;
    Activity activity;
    private TextView titleText;
    PopupWindow popupWindow;
    /**
     * Null until startCountdown runs, which is why onClick checks it before cancelling.
     */
    CountDownTimer countdownTimer;
    ILoginCallback callback;
    boolean loginMode;
    BackgroundTask loginTask;
    BackgroundTask refreshTask;
    AccountInfo accountEntity;
    GameLoginResult initResult = null;
    boolean returnToLogin = false;
    /**
     * Becomes the third argument of LoginActivity.startLogin when confirm is clicked; it starts as
     * false.
     */
    boolean autoLoginFlag = false;

    public LoginPopupView(Activity act, PopupWindow pw, AccountInfo accountEntity, boolean isLogin,
                          ILoginCallback callback, boolean returnToLogin) {
        super(act);
        this.setOrientation(LinearLayout.VERTICAL);
        this.activity = act;
        this.callback = callback;
        this.popupWindow = pw;
        this.accountEntity = accountEntity;
        this.returnToLogin = returnToLogin;
        this.loginMode = isLogin;
        this.setClickable(true);
        // Inflated with a null parent and then added with MATCH_PARENT params, so the layout_*
        // attributes on the XML root are not applied.
        rootView = LayoutInflater.from(act).inflate(ResUtil.getLayoutId(activity, "slyx_login_popuwindow"), null);
        // Focusable in touch mode so the root can hold focus and receive key events for
        // CancelKeyListener.
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        confirmButton = (Button) rootView.findViewById(ResUtil.getId(activity, "slyx_login_popuwind_bt"));
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(this);
        titleText = (TextView) rootView.findViewById(ResUtil.getId(activity, "slyx_popuwind_title"));
        addView(rootView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        int res = ResUtil.getStringId(activity, "slyx_login_popuwind_title");
        // Every lowercase "x" in the localized title is replaced, for example "Hi x" with userName
        // "ann" becomes "Hi ann". accountEntity must be non-null here.
        titleText.setText(activity.getResources().getString(res).replace("x", accountEntity.userName));
        // Runs before the key and dismiss listeners are attached, so an offline result closes the
        // popup before they exist.
        startLoginCheck();
        rootView.setOnKeyListener(new CancelKeyListener(this));
        // On a showing popup, Back only dismisses it, so the cancel runs from the dismissal.
        pw.setOnDismissListener(new CancelKeyListener(this));
    }

    /**
     * A dismissal the popup makes itself, which leaves out the cancel that Back runs.
     */
    void dismissPopup() {
        // Clearing the listener must come before dismiss(); in the other order the dismissal would
        // run CancelKeyListener's cancel.
        popupWindow.setOnDismissListener(null);
        popupWindow.dismiss();
    }


    public void startLoginCheck() {
        // The offline path passes false for returnToLogin, whereas confirm passes the stored flag.
        if (!NetworkUtil.isNetworkAvailable(activity.getBaseContext())) {
            this.showMessage(ResourceUtil.getString(activity.getBaseContext(),
                    ResUtil.getStringId(activity, "slyx_no_netwrok_connected")));
            dismissPopup();
            LoginActivity.startLogin(activity, loginMode,false, this.callback,false, false);
        } else {
            // Stored before start() so a later confirm click can reach it with setSkipUi.
            refreshTask = new InitTask(this);
            this.showMessage(ResourceUtil.getString(activity.getBaseContext(),
                    ResUtil.getStringId(activity, "cmge_sdk_init")));
            refreshTask.start();
        }
    }

    /**
     * Closes the popup first, then reports result code 0 with "SUCCEEDED" and the result to the
     * caller's callback.
     */
    public void onLoginSuccess(LoginResult res) {
        dismissPopup();
        callback.callback(0, "SUCCEEDED", res);
    }

    /**
     * Posts to the UI thread, so background task code can call it directly.
     */
    public void showMessage(final String msg) {
        activity.runOnUiThread(new ToastRunnable(this, msg));
    }

    public void startCountdown(String username, String sessionKey) {
        // 3000 ms in total with a 1000 ms interval, so the timer ticks about once a second for
        // three seconds, carrying the username and session key.
        countdownTimer = new LoginCountDownTimer(this,
                3 * 1000L, 1000L, username, sessionKey);
        countdownTimer.start();
        confirmButton.setEnabled(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == confirmButton.getId()) {
            dismissPopup();
            // Both tasks are marked with setSkipUi(true) before leaving, whichever of them was
            // started.
            if (loginTask != null) {
                loginTask.setSkipUi(true);
            }
            if (refreshTask != null) {
                refreshTask.setSkipUi(true);
            }
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            // The two branches differ only in the third argument, which always equals
            // autoLoginFlag.
            if(autoLoginFlag){
                LoginActivity.startLogin(activity, loginMode, true, this.callback, false, returnToLogin);
            }else{
                LoginActivity.startLogin(activity, loginMode, false, this.callback,false, returnToLogin);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
