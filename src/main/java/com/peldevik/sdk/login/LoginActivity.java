/*
 * Runs the SDK login screen and reports its outcome to a caller-supplied callback. The static
 * startLogin either starts this activity or, for a saved and valid account with network and auto
 * login on, shows a popup instead; it first stores the callback and mode flags in static fields
 * that the instance reads later. onCreate goes straight to the login content when directLogin is
 * set; otherwise it shows a start screen that asks for runtime permissions on API 23 and up,
 * checks the network and starts LoginInitTask. Content panels are kept on a stack: onView pushes
 * and shows a panel, back pops it and shows the one below, and an empty stack ends the login as
 * cancelled. Success sends code 0 "SUCCEEDED" and cancellation sends -2 "USER_QUIT", and each then
 * finishes the activity.
 */
package com.peldevik.sdk.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.peldevik.sdk.ILoginCallback;
import com.peldevik.sdk.LoginResult;
import com.peldevik.sdk.common.constant.SdkConfig;
import com.peldevik.sdk.common.dialog.BaseLayoutView;
import com.peldevik.sdk.common.entity.AccountInfo;
import com.peldevik.sdk.common.entity.BaseActivity;
import com.peldevik.sdk.common.entity.ContactInfo;
import com.peldevik.sdk.common.entity.GameLoginResult;
import com.peldevik.sdk.common.entity.LoginResponse;
import com.peldevik.sdk.common.entity.SessionEntity;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.DeviceUtil;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.common.util.NetworkUtil;
import com.peldevik.sdk.common.util.ResourceUtil;
import com.peldevik.sdk.login.request2.AccountStorage;
import com.peldevik.sdk.login.request2.InputValidator;
import com.peldevik.sdk.login.views.LoginPopupView;
import com.peldevik.sdk.login.views.LoginView;
import com.peldevik.sdk.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared by every instance; each successful startLogin call overwrites it, and both outcome
     * methods read it and log an error instead when it is null.
     */
    private static ILoginCallback loginCallback = null;
    private static final String THEME_EXTRA_KEY = "THEME";
    /**
     * Set by startLogin to 1 when theme is true and to 0 otherwise.
     */
    static int themeMode = 0;
    /**
     * Static so it survives from startLogin into onCreate; when true, onCreate skips the start
     * screen and onLoginCancelled leaves SdkConfig.loggedIn unchanged.
     */
    public static boolean directLogin = false;

    Context context = null;
    /**
     * Holds the BaseLayoutView panels in order of display; the top one is what updateContent last
     * showed, except after back pops it.
     */
    Stack contentStack = new Stack(); // 内容面板集合
    private FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
    private ScrollView contentScrollView = null;// 内容滚动层
    private LinearLayout titleBar;
    ImageView backButton; // 标题面板返回按钮
    TextView startDisplayText; // 检测网络及版本
    private LinearLayout titleSteps; // 标题面板步骤
    private Button step1Button; // 标题面板步骤按钮
    private Button step2Button; // 标题面板步骤按钮
    private TextView titleDesc;// 标题面板描述
    GameLoginResult sessionInfo = null;
    BackgroundTask initTask;// 后继处理器
    PackageManager packageManager; // 应用层包管理器

    private TextView hotlineTextView; // 客服电话
    String hotlineNumber = "";
    private TextView qqTextView; // 客服QQ
    String qqNumber = "";
    private ImageView logoView;
    Button confirmButton; // 确认按钮
    private View headerView;
    /**
     * At most one waiting dialog is kept; onOpen closes the old one before building a new one.
     */
    private Dialog waitingDialog = null; // 等待对话框
    ImageView rotateImage = null; // 启动图提示
    private RotateAnimation rotateAnimation = null;
    private RelativeLayout overlayLayout = null;
    View loginView;
    private LoginView loginContentView;
    private LayoutInflater layoutInflater;

    /**
     * Read from the THEME extra, which startLogin fills with showCover rather than with the theme
     * flag.
     */
    private boolean useTheme = false;

    /**
     * 启动登录界面；满足自动登录条件时改为弹出自动登录窗口。
     */
    public synchronized static void startLogin(Activity activity, boolean theme, boolean directLogin, ILoginCallback listener, boolean showCover) {
        // Delegates with autoLogin taken from DeviceUtil.isAutoLogin for this activity.
        startLogin(activity, theme, directLogin, listener, DeviceUtil.isAutoLogin(activity),
                showCover);
    }

    public synchronized static void startLogin(Activity activity, boolean theme,
                                      boolean _directLogin, ILoginCallback listener, boolean autoLogin,
                                      boolean showCover) {

        // With a null activity or listener nothing happens and no callback is stored, so no result
        // is ever delivered.
        if (activity != null && listener != null) {
            Intent intent = new Intent(activity, LoginActivity.class);
            // showCover travels under the THEME key and becomes useTheme in onCreate.
            intent.putExtra(THEME_EXTRA_KEY, showCover);

            loginCallback = listener;

            directLogin = _directLogin;
            if (theme) {
                themeMode = 1;
            } else {
                themeMode = 0;
            }
            // The full activity opens when direct login is asked for, auto login is off, or there
            // is no network; only auto login with network reaches the saved-account path below.
            if (directLogin || !autoLogin || !NetworkUtil.isNetworkAvailable(activity.getBaseContext())) {
                // NEW_TASK lets the activity start even when the caller's task flags would not
                // otherwise allow it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } else if (autoLogin) {
                AccountInfo accountInfo = AccountStorage.loadLastAccount(activity);
                if (accountInfo != null) {
                    // The popup is used only when a saved account exists and both its user name
                    // and password pass InputValidator. Any other outcome falls back to the
                    // full activity.
                    if (InputValidator.OK.equals(InputValidator.checkUserName(
                            accountInfo.userName, activity))
                            && InputValidator.OK.equals(InputValidator.checkPassword(
                            accountInfo.password, activity))) {
                        PopupWindow pop = new PopupWindow();
                        LoginPopupView view = new LoginPopupView(
                                activity, pop, accountInfo, theme,
                                listener, showCover);
                        pop.setContentView(view);
                        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                        pop.setFocusable(true);
                        // The popup takes over the auto-login flow; the activity is not started on
                        // this path.
                        pop.showAsDropDown(view);
                    } else {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            }
        }
    }

    /**
     * Adds a missing permission to the list. Returns false only when it is missing and no
     * rationale should be shown; a granted permission, or a missing one that needs a rationale,
     * returns true.
     */
    private boolean checkPermission(List permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(LoginActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            if (!ActivityCompat.shouldShowRequestPermissionRationale(LoginActivity.this, permission)) {
                return false;
            }
        }
        return true;
    }

    private void initStartView() {
        // Any stored session is cleared before the start screen appears.
        SessionEntity.clearSession(context);
        setContentView(ResUtil.getLayoutId(context, "slyx_start_view"));

        startDisplayText = (TextView) findViewById(ResUtil.getId(context, "slyx_start_display_tv"));
        hotlineTextView = (TextView) findViewById(ResUtil.getId(context, "slyx_start_hotline_tv"));
        qqTextView = (TextView) findViewById(ResUtil.getId(context, "slyx_start_qq_tv"));
        confirmButton = (Button) findViewById(ResUtil.getId(context, "slyx_start_confirm_btn"));
        confirmButton.setOnClickListener(this);
        rotateImage = (ImageView) findViewById(ResUtil.getId(context, "slyx_start_img_rotate"));

        packageManager = getPackageManager();
        ContactInfo contactInfo = DeviceUtil.getContactInfo(getBaseContext());
        // The hotline comes from ContactInfo when it has a non-empty phone, else from the
        // SERVICES_PHONE meta-data; every "x" in the string resource is replaced by the number.
        if (contactInfo != null && contactInfo.phone != null && !"".equals(contactInfo.phone)) {
            hotlineNumber = ResourceUtil.getString(getBaseContext(), ResUtil.getStringId(context, "cmge_hotline")).replace("x", contactInfo.phone);
        } else {
            try {
                ApplicationInfo appInfo = packageManager.getApplicationInfo(getPackageName(),
                        PackageManager.GET_META_DATA);
                // If the manifest has no meta-data, bundle is null, the NullPointerException is
                // caught and logged, and hotlineNumber stays empty.
                Bundle bundle = appInfo.metaData;
                String phonenumber = "";
                if (bundle.get("SERVICES_PHONE") != null) {
                    phonenumber = bundle.get("SERVICES_PHONE").toString();
                }
                if (phonenumber != null && !"".equals(phonenumber)) {
                    hotlineNumber = ResourceUtil.getString(getBaseContext(), ResUtil.getStringId(context, "cmge_hotline")).replace("x", phonenumber);
                }
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }

        // Same two-source lookup as the hotline, using ContactInfo.qq and the SERVICES_QQ
        // meta-data.
        if (contactInfo != null && contactInfo.qq != null && !"".equals(contactInfo.qq)) {
            qqNumber = ResourceUtil.getString(getBaseContext(), ResUtil.getStringId(context, "slyx_qq")).replace("x", contactInfo.qq);
        } else {
            try {
                ApplicationInfo appInfo = packageManager.getApplicationInfo(getPackageName(),
                        PackageManager.GET_META_DATA);
                Bundle bundle = appInfo.metaData;
                String qqstring = "";
                if (bundle.get("SERVICES_QQ") != null) {
                    qqstring = bundle.get("SERVICES_QQ").toString();
                }
                if (qqstring != null && !"".equals(qqstring)) {
                    qqNumber = ResourceUtil.getString(getBaseContext(), ResUtil.getStringId(context, "slyx_qq")).replace("x", qqstring);
                }
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }

        // Either text is empty when neither source supplies a value.
        hotlineTextView.setText(hotlineNumber);
        qqTextView.setText(qqNumber);

        // The start screen begins its network check as soon as it is built.
        checkNetwork();
    }

    private RotateAnimation getRotateAnimation() {
        // The animation is created once and reused on every retry. An infinite repeat count makes it
        // spin until cleared, at 1500 ms per turn around its own centre.
        if (null == rotateAnimation) {
            // 实例化一个RotateAnimation
            rotateAnimation = new RotateAnimation(0, +360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            // duration属性控制动画的持续时间，毫秒单位。
            rotateAnimation.setDuration(1500);
            rotateAnimation.setRepeatMode(Animation.RESTART);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            // 匀速旋转
            rotateAnimation.setInterpolator(new LinearInterpolator());
        }
        return rotateAnimation;
    }

    /**
     * Hides the confirm button and message and spins the image while checking. Without network it
     * stops the spinner, toasts, and shows the error text with the confirm button, whose click
     * calls this method again as a retry.
     */
    private void checkNetwork() {
        confirmButton.setVisibility(View.GONE);
        startDisplayText.setVisibility(View.GONE);
        rotateImage.setVisibility(View.VISIBLE);
        rotateImage.startAnimation(getRotateAnimation());
        if (!NetworkUtil
                .isNetworkAvailable(getBaseContext())) {
            // 无网络
            onText(ResourceUtil.getString(getBaseContext(), ResUtil.getStringId(context, "slyx_no_netwrok_connected")));
            rotateImage.clearAnimation();
            rotateImage.setVisibility(View.GONE);
            startDisplayText.setText(ResourceUtil.getString(getBaseContext(), ResUtil.getStringId(context, "cmge_sdk_init_local_network_error")));
            startDisplayText.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
        } else {
            // Each retry builds a new task and replaces the one in initTask, which onDestroy later
            // flags.
            initTask = new LoginInitTask(this);
            startDisplayText.setText(ResourceUtil.getString(getBaseContext(), ResUtil.getStringId(context, "cmge_sdk_init")));
            initTask.start();
        }
    }

    /**
     * 加载内容页面
     */
    final void initContentView() {

        ResUtil.getId(context, "slyx_dt_img_l");
        titleBar = (LinearLayout) findViewById(ResUtil
                .getId(context, "slyx_title_bar"));
        // The title bar starts hidden. onTitleBar shows it later.
        titleBar.setVisibility(View.GONE);

        // Clicks on the back button are routed through onClick to onBackPressed.
        backButton = (ImageView) findViewById(ResUtil.getId(
                context, "slyx_back"));
        backButton.setOnClickListener(this);

        titleDesc = (TextView) findViewById(ResUtil.getId(context, "slyx_title_desc"));
        titleSteps = (LinearLayout) findViewById(ResUtil.getId(
                context, "slyx_title_steps"));

        step1Button = (Button) findViewById(ResUtil.getId(context, "slyx_step1"));
        step1Button.setOnClickListener(new LoginConfirmClickListener(this));
        step2Button = (Button) findViewById(ResUtil.getId(context, "slyx_step2"));
        step2Button.setOnClickListener(new LoginBackClickListener(this));

        // updateContent needs this scroll view, so initContentView must run after loginView is the
        // content view and before any onView call.
        contentScrollView = (ScrollView) findViewById(ResUtil.getId(context, "slyx_login_content"));

        // The first panel is the LoginView, built with useTheme, and it becomes the bottom of the
        // stack.
        loginContentView = new LoginView(this, useTheme);

        onView(loginContentView);
    }

    /**
     * Collects every missing permission and requests them all at once with request code 0;
     * returning false defers the start screen to onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissions() {
        List permissionNeeded = new ArrayList();
        List permissionsList = new ArrayList();
        if (!checkPermission(permissionsList, Manifest.permission.READ_PHONE_STATE))
            permissionNeeded.add("read phone");
        if (!checkPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionNeeded.add("Read Tcard");
        if (permissionsList.size() > 0) {
            ActivityCompat.requestPermissions(LoginActivity.this, (String[]) permissionsList.toArray(new String[permissionsList.size()]), 0);
            return false;
        }
        return true;
    }

    @Override
    public void onOpen() {// 打开，并启动动画

        // Closing first ensures that only one waiting dialog is ever on screen.
        onClose();// 为了保证整个窗口正常关闭，先关闭原窗口

        View root = layoutInflater.inflate(
                ResUtil.getLayoutId(context, "slyx_waiting_dialog"), null);
        LinearLayout layout = (LinearLayout) root
                .findViewById(ResUtil.getId(context,
                        "slyx_waiting_dialog_layout"));
        ImageView resultImage = (ImageView) root.findViewById(ResUtil.getId(
                context, "slyx_waiting_img"));
        Animation animation = AnimationUtils
                .loadAnimation(
                        this,
                        ResUtil.getAnimId(context, "slyx_waiting_anim"));
        resultImage.startAnimation(animation);
        waitingDialog = new Dialog(this,
                ResUtil.getStyleId(context,
                        "slyx_waiting_dialog"));
        // Outside touches do not dismiss the dialog, but the back key cancels it, which runs
        // LoginCancelListener.
        waitingDialog.setCanceledOnTouchOutside(false);
        waitingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        waitingDialog.setCancelable(true);
        waitingDialog.setOnCancelListener(new LoginCancelListener(this));
        waitingDialog.show();
    }

    @Override
    public void onCode(int code) {
    }

    @Override
    public void onTabs(int visibility, int tab) {
    }

    @Override
    public void onMessage(int visibility, String text) {// 标题

        // The value is passed straight to setVisibility, so it must be View.VISIBLE, INVISIBLE or
        // GONE.
        titleDesc.setVisibility(visibility);
        if (text != null) {
            titleDesc.setText(text);
        }
    }

    /**
     * SdkConfig.loggedIn is set only when a callback exists; the activity finishes either way.
     */
    public void onLoginSuccess(LoginResult result) {
        if (loginCallback != null) {
            SdkConfig.loggedIn = true;
            loginCallback.callback(0, "SUCCEEDED", result);
        } else {
            Logger.error("logincallback is null");
        }
        finish();
    }

    @Override
    public void onView(BaseLayoutView v) {
        // Push before showing, so the stack top always matches the panel just displayed.
        contentStack.push(v);
        updateContent(v);
    }

    @Override
    public void onText(final String text) {
        // Posted to the UI thread so the message can be raised from a background task.
        runOnUiThread(new LoginToastRunnable(this, text));
    }

    @Override
    public void setLoading(boolean style) {
        // The overlay is shown only when style and LoginResponse.featureOne are both true;
        // otherwise it is hidden, and nothing happens while overlayLayout is null.
        if (overlayLayout != null) {// 显示遮罩层
            if (style && LoginResponse.featureOne) {
                overlayLayout.setVisibility(View.VISIBLE);
            } else {
                overlayLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClose() {// 关闭
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next onOpen always builds a fresh
        // one.
        waitingDialog = null;
    }

    @Override
    public void onSteps(int visibility, int step) {
        // A step other than 1 or 2 leaves the button selection as it was.
        titleSteps.setVisibility(visibility);
        if (step == 1) {
            step1Button.setSelected(true);
            step2Button.setSelected(false);
        } else if (step == 2) {
            step1Button.setSelected(false);
            step2Button.setSelected(true);
        }
    }

    public void finishLogin(LoginResult result) {
        onLoginSuccess(result);
        Logger.error("LoginActivity Finished");
    }

    @Override
    public void onTitle(String title) {
        step1Button.setText(title);
    }

    @Override
    public void onTitleBar(boolean shown) {

        if (shown) {
            if (titleBar != null) {
                titleBar.setVisibility(View.VISIBLE);
            }
        } else {
            if (titleBar != null) {
                titleBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onReset() {
        // Pops without redrawing; callers must show the new top themselves. An empty stack is left
        // as it is.
        if (contentStack.size() > 0) {
            contentStack.pop();
        }
    }

    @Override
    public void onSecondTitle(String text) {
        step2Button.setText(text);
    }

    public void setLoadingFlag(boolean flag) {
    }

    @Override
    public void onDismiss() {
        // Dismissal is treated exactly like a back press.
        onBackPressed();
    }

    /**
     * Sends -2 "USER_QUIT" with a null result and finishes, whether or not a callback is set.
     */
    public void onLoginCancelled() {
        if (!directLogin) {
            SdkConfig.loggedIn = false;
        }
        if (loginCallback != null)
            loginCallback.callback(-2, "USER_QUIT", null);
        else
            Logger.error("logincallback is null");
        finish();
        Logger.error("LoginActivity Finished");
    }

    public void prepareLayout() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // 登陆退出
        synchronized (this) {
            boolean contin = true;
            // If the top panel is the LoginView and it handles back itself, as restoreDefaultView
            // returning true signals, nothing is popped. Example: stack [LoginView, X]: back pops
            // X and shows LoginView; a second back that LoginView does not handle pops it, the
            // stack is empty and the login is cancelled.
            if (contentStack.size() > 0
                    && (contentStack.peek() instanceof LoginView)) {
                if (loginContentView != null
                        && loginContentView.restoreDefaultView()) {// 返回值为true表示登录视图已自行处理返回键
                    contin = false;
                }
            }
            if (contin) {
                onReset();
                if (contentStack.size() > 0) {
                    // Stack entries were pushed by onView, which already passes them to
                    // updateContent as Views.
                    updateContent((View) contentStack.peek());
                } else {
                    // On the start screen no panel has been pushed, so back goes straight here,
                    // stopping the spinner and cancelling.
                    if (null != rotateImage) {
                        rotateImage.clearAnimation();
                    }
                    onLoginCancelled();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name at runtime through ResUtil, so they are compared with a lookup
        // and not with constants.
        if (v.getId() == ResUtil.getId(context, "slyx_back")) {
            InputMethodManager imm = (InputMethodManager) v.getContext()
                    .getSystemService(INPUT_METHOD_SERVICE);
            // The soft keyboard is hidden before going back so that it does not stay over the
            // previous panel.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            onBackPressed();
        } else if (v.getId() == ResUtil.getId(context,
                "slyx_start_confirm_btn")) {
            checkNetwork();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.error("oncreate() callled");
        // requestWindowFeature has to run before any setContentView call below.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        useTheme = intent.getBooleanExtra(THEME_EXTRA_KEY, false);
        layoutInflater = LayoutInflater.from(getBaseContext());
        this.context = getBaseContext();
        // loginView is inflated on every path, because updateContent sets its background even
        // though only the direct path sets it as content here.
        loginView = layoutInflater.inflate(
                ResUtil.getLayoutId(context, "slyx_login_activity"), null);
        prepareLayout();
        if (directLogin) {
            setContentView(loginView);
            initContentView();
        } else {
            // On API 23 and up, missing permissions delay initStartView until
            // onRequestPermissionsResult; older versions show the start screen at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkAndRequestPermissions()) {
                    initStartView();
                }
            } else {
                initStartView();
            }
        }
    }

    @Override
    public void onDestroy() {
        // 杀死时停止
        if (initTask != null) {
            // The running init task is flagged with setSkipUi(true) before the activity is torn
            // down.
            initTask.setSkipUi(true);
        }
        super.onDestroy();
    }

    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The start screen is built whatever the grant results are; the permissions are not
        // checked again.
        initStartView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void updateContent(View view) {
        contentScrollView.setVisibility(View.VISIBLE);
        // The scroll view shows a single panel, so the old one is removed before the new one is
        // added.
        contentScrollView.removeAllViews();

        // The default background is set first; only a LoginView under useTheme replaces it with
        // the translucent colour.
        loginView.setBackgroundColor(ResourceUtil.getColor(context, ResUtil.getColorId(context, "slyx_color_bacgrount")));
        if (view instanceof LoginView && useTheme) {
            loginView.setBackgroundColor(ResourceUtil.getColor(context, ResUtil.getColorId(context, "slyx_background_translant_color")));
        }
        contentScrollView.addView(view, contentLayoutParams);
    }
}
