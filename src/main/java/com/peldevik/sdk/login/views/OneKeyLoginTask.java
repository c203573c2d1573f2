/*
 * Requests a one-key game account through LoginApi, then turns the reply into an error toast or a
 * saved account shown in an AccountInfoView. BackgroundTask drives the flow: doInBackground calls
 * requestLogin, and its return value is handed to onResult, which casts it and passes it to
 * handleLoginResult. The task works through the LoginView's activity for the close, toast and
 * content calls. For the success path that activity must also be a LoginActivity.
 */
package com.peldevik.sdk.login.views;

import android.app.Activity;
import android.view.View;

import com.peldevik.sdk.LoginResult;
import com.peldevik.sdk.common.entity.BaseInfoStore;
import com.peldevik.sdk.common.entity.SessionEntity;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.ResourceUtil;
import com.peldevik.sdk.login.LoginActivity;
import com.peldevik.sdk.login.request2.AccountStorage;
import com.peldevik.sdk.login.request2.LoginApi;
import com.peldevik.sdk.login.response.OneKeyGameResult;
import com.peldevik.sdk.utils.ResUtil;

/**
 * Loads the one-key game account in the background and, on success, saves it locally and replaces
 * the screen with an AccountInfoView.
 */
class OneKeyLoginTask extends BackgroundTask {
    /**
     * Supplies both the activity and the context; every step of the result handling goes through
     * it.
     */
    final LoginView view;

    OneKeyLoginTask(LoginView view) {
        this.view = view;
    }
    
    @Override
    public Activity getActivity() {
        return view.activity;
    }

    @Override
    protected Object doInBackground() {
        return requestLogin();
    }

    /**
     * Nothing happens when the task is skipped, so no toast, account save or screen change
     * follows.
     */
    @Override
    protected void onSkipped() {
    }

    @Override
    protected void onResult(Object result) {
        // A null value from doInBackground casts without error and is handled below as a failed
        // request.
        handleLoginResult((OneKeyGameResult) result);
    }
    
    /**
     * Kept as its own protected method so a subclass can swap the request and keep the result
     * handling.
     */
    protected OneKeyGameResult requestLogin() {
        return LoginApi.getInstance(view.getContext()).getOneKeyGame();
    }
    
    /**
     * Loading is hidden first so that every branch below, including the early returns, dismisses
     * it.
     */
    protected void handleLoginResult(OneKeyGameResult result) {
        view.activity.onClose();
        if (result != null) {
            if (result.code == 0) {
                // A success code with an empty user name or password is reported as a network
                // error, and nothing is saved.
                if ((result.response.userName == null) || "".equals(result.response.userName)
                        || (result.response.password == null) || "".equals(result.response.password)) {
                    view.activity.onText(ResourceUtil.getString(view.getContext(),
                            ResUtil.getStringId(view.activity, "slyx_netwrok_error")));
                    return;
                }
                // 保存账号信息
                AccountStorage.saveAccount(view.activity, result.response.userName, result.response.password,
                        result.response.timestamp);
                // With no session id, the user id is used as text instead, e.g. user id 12345
                // becomes "12345".
                String sessionString = SessionEntity.getSessionD(view.activity);
                // A null or empty session string both count as no session id.
                if (sessionString == null || "".equals(sessionString)) {
                    sessionString = "" + SessionEntity.getSessionC(view.activity);
                }
                // The result pairs the session text and account name with getSessionA's value and
                // the reply's extra, timestamp and sign fields.
                LoginResult data = new LoginResult(sessionString, result.response.userName,
                        SessionEntity.getSessionA(view.activity), result.response.extra,
                        result.response.timestamp, result.response.sign);
                // debugMode is a shared static, so clearing it here affects every later reader,
                // not only this screen.
                BaseInfoStore.debugMode = false;
                // The cast throws ClassCastException if the activity is not a LoginActivity.
                View accountInfoView = buildView((LoginActivity) view.activity, result.response.userName,
                        result.response.password, data);
                // Swapping the content view replaces the login screen in place; no value goes back
                // to the caller.
                view.activity.setContentView(accountInfoView);
                return;
            } else {
                // A failure with no message returns without any toast.
                if (result.message == null || "".equals(result.message)) {
                    return;
                }
                // The server's own message is shown unchanged.
                view.activity.onText(result.message);
            }
            return;
        }
        // A null result means the request failed, so a network error toast is shown.
        view.activity.onText(ResourceUtil.getString(view.getContext(),
                ResUtil.getStringId(view.activity, "slyx_netwrok_error")));
    }

    /**
     * Kept separate so the screen built after a successful login is chosen in one place.
     */
    private View buildView(LoginActivity activity, String username, String password, LoginResult result) {
        return new AccountInfoView(activity, username, password, result);
    }
}
