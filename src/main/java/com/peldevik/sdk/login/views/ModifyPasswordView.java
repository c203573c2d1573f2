/*
 * Builds and drives the change-password form. The constructor inflates the layout, opens the
 * AccountDatabase and wires each field. A submit click must pass a two-second double-click guard;
 * submit then validates the trimmed inputs in order and starts a ModifyPasswordTask, which later
 * writes results back through activity and store. task holds the running request so setLoading can
 * reach it. The attach and detach callbacks show and hide the title bar for as long as the form is
 * on screen.
 */
package com.peldevik.sdk.login.views;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.peldevik.sdk.common.dialog.BaseLayoutView;
import com.peldevik.sdk.common.entity.BaseActivity;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.NetworkUtil;
import com.peldevik.sdk.common.util.ResourceUtil;
import com.peldevik.sdk.login.request2.InputValidator;
import com.peldevik.sdk.login.request2.AccountDatabase;
import com.peldevik.sdk.utils.ResUtil;

/**
 * 修改密码布局
 * 
 * 
 */
public class ModifyPasswordView extends BaseLayoutView {
    private ImageView usernameIcon;
    private ImageView oldPasswordIcon;
    private ImageView newPasswordIcon;
    private ImageView confirmPasswordIcon;
    private Button submitButton;
    private Button cancelButton;
    private EditText usernameEdit;
    private EditText oldPasswordEdit;
    /**
     * Package-private, like confirmPasswordEdit and eyeIcon, so classes in this package can reach
     * these views without accessors.
     */
    EditText newPasswordEdit;
    EditText confirmPasswordEdit;
    ImageView eyeIcon;
    private String username = "";
    BaseActivity activity = null;
    /**
     * When false, the username field is shown but disabled, so the change applies to the preset
     * account.
     */
    boolean usernameEditable = false;
    /**
     * Time in milliseconds of the last accepted submit click; starting at 0 lets the first click
     * always pass the guard.
     */
    private long lastClickTime = 0;
    /**
     * Local account store that ModifyPasswordTask updates after a successful change.
     */
    AccountDatabase store;

    // 当前的task
    BackgroundTask task;

    public ModifyPasswordView(BaseActivity activity, String username, boolean usernameEditable) {
        super(activity, ResUtil.getLayoutId(activity, "slyx_modify_password_view"));
        this.activity = activity;
        this.username = username;
        this.usernameEditable = usernameEditable;
        store = AccountDatabase.getInstance(getContext());
        initViews();
    }

    private void initViews() {

        // 再次输入密码图标
        confirmPasswordIcon = (ImageView) findViewById(ResUtil.getId(activity, "slyx_modify_pass3_img"));
        usernameIcon = (ImageView) findViewById(ResUtil.getId(activity, "slyx_modify_user_img"));
        usernameEdit = (EditText) findViewById(ResUtil.getId(activity, "slyx_modify_username"));
        usernameEdit.setText(username);
        // 焦点改变事件处理
        usernameEdit.setOnFocusChangeListener(new ImageFocusListener(usernameIcon));
        // IME_FLAG_NO_EXTRACT_UI keeps the keyboard from opening its full-screen extract editor,
        // for example in landscape, so the form stays visible; all four fields set the same flag.
        usernameEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        if (usernameEditable == false) {
            usernameEdit.setEnabled(false);
            // The icon is marked selected here because a disabled field can't take focus, so its
            // focus listener will never fire.
            usernameIcon.setSelected(true);
        }

        // 密码框
        oldPasswordIcon = (ImageView) findViewById(ResUtil.getId(activity, "slyx_modify_pass1_img"));

        oldPasswordEdit = (EditText) findViewById(ResUtil.getId(activity,
                "slyx_modify_old_password_et"));
        oldPasswordEdit.setOnFocusChangeListener(new ImageFocusListener(oldPasswordIcon));
        oldPasswordEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        newPasswordIcon = (ImageView) findViewById(ResUtil.getId(activity, "slyx_modify_pass2_img"));
        // 新密码编辑框
        newPasswordEdit = (EditText) findViewById(ResUtil.getId(activity,
                "slyx_modify_new_password_et"));
        newPasswordEdit.setOnFocusChangeListener(new ImageFocusListener(newPasswordIcon));
        newPasswordEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // 确认密码编辑框
        confirmPasswordEdit = (EditText) findViewById(ResUtil.getId(activity,
                "slyx_modify_confirm_password_et"));
        confirmPasswordEdit.setOnFocusChangeListener(new ImageFocusListener(confirmPasswordIcon));
        confirmPasswordEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // 眼睛
        eyeIcon = (ImageView) findViewById(ResUtil.getId(activity, "slyx_modify_eye_img"));
        // 初始化密码为不可见
        eyeIcon.setSelected(false);
        // 密码框默认不可见
        eyeIcon.setBackgroundResource(ResUtil.getDrawableId(activity, "slyx_eye_off"));
        // 眼睛监听
        eyeIcon.setOnClickListener(new ModifyPasswordEyeListener(this));
        submitButton = (Button) findViewById(ResUtil.getId(activity, "slyx_modify_submit_bt"));
        // Both buttons route to this view's onClick, which tells them apart by resource id.
        submitButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(ResUtil.getId(activity, "slyx_modify_cancel_bt"));
        cancelButton.setOnClickListener(this);
    }

    /**
     * vcode and updateType pass straight to the task; the submit button sends null and the common
     * type 1. Checks run in the order username, old password, new password, match, network, and
     * the first failure shows its message and returns without a request.
     */
    private void submit(String vcode, int updateType) {

        final String username = usernameEdit.getText().toString().trim();
        final String oldPassword = oldPasswordEdit.getText().toString().trim();
        final String newPassword = newPasswordEdit.getText().toString().trim();
        final String confirmPassword = confirmPasswordEdit.getText().toString().trim();

        // 验证账号输入
        String result = InputValidator.checkUserName(username, getContext());
        if (!result.equals(InputValidator.OK)) {
            activity.onText(result);
            return;
        }
        result = InputValidator.checkPassword(oldPassword, getContext());
        if (!result.equals(InputValidator.OK)) {
            activity.onText(result);
            return;
        }
        result = InputValidator.checkPassword(newPassword, getContext());
        if (!result.equals(InputValidator.OK)) {
            activity.onText(result);
            return;
        }
        // Compared after trimming, so "abc " and "abc" count as matching.
        if (!newPassword.equals(confirmPassword)) {
            activity.onText(ResourceUtil.getString(getContext(),
                    ResUtil.getStringId(activity, "cmge_password_match_error")));
            return;
        }
        // 网络判断
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            activity.onText(ResourceUtil.getString(getContext(),
                    ResUtil.getStringId(activity, "slyx_no_netwrok_connected")));
            return;
        }

        // task is assigned before start, so setLoading can reach it while the request runs.
        task = new ModifyPasswordTask(this, username, oldPassword, newPassword, vcode, updateType);
        task.start();
        // The loading indicator opens after the task starts; ModifyPasswordTask closes it when the
        // result arrives.
        activity.onOpen();
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (task != null) {
            task.setSkipUi(isLoading);
        }
        activity.onClose();
    }

    @Override
    protected void onAttachedToWindow() {
        // Shows the title bar and this form's title while attached; onDetachedFromWindow undoes
        // both.
        activity.onTitleBar(true);
        activity.onMessage(View.VISIBLE, ResourceUtil.getString(getContext(), ResUtil.getStringId(activity, "slyx_modify_password_title")));
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // 防止双击
        long currClickTime = System.currentTimeMillis();
        if (id == ResUtil.getId(activity, "slyx_modify_submit_bt")) {
            if ((currClickTime - lastClickTime) > 2000L) {
                lastClickTime = currClickTime;
                submit(null, UpdateType.UPDATE_TYPE_COMMON.value);
            }
        } else if (id == ResUtil.getId(activity, "slyx_modify_cancel_bt")) {
            // Cancel closes the dialog without a request and always runs, since the click guard
            // doesn't apply to it.
            activity.onDismiss();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        activity.onTitleBar(false);
        activity.onMessage(View.GONE, "");
        super.onDetachedFromWindow();
    }
}
