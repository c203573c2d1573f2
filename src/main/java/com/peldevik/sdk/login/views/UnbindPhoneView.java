/*
 * Lets the user remove the phone bound to the signed-in account by entering a verification code.
 * The username and phone fields are filled from SessionEntity and locked, so only the code is
 * typed. Tapping get-code validates the phone, asks VcodeSender for a code with handler and
 * VCODE_WHAT, and sets the first countdown label; later labels arrive through UnbindPhoneHandler.
 * Tapping submit validates all inputs and the network, then starts UnbindTask and calls the host's
 * onOpen. isChangeMode, fixed at construction, switches the header, shows an explanatory line and
 * makes UnbindTask continue to BindPhoneView after success.
 */
package com.peldevik.sdk.login.views;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevik.sdk.common.entity.BaseActivity;
import com.peldevik.sdk.common.entity.SessionEntity;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.DeviceUtil;
import com.peldevik.sdk.common.util.NetworkUtil;
import com.peldevik.sdk.common.util.ResourceUtil;
import com.peldevik.sdk.common.util.RvCodeType;
import com.peldevik.sdk.common.util.VcodeSender;
import com.peldevik.sdk.common.dialog.BaseLayoutView;
import com.peldevik.sdk.login.request2.InputValidator;
import com.peldevik.sdk.utils.ResUtil;

//解绑页面
public class UnbindPhoneView extends BaseLayoutView
{
    /**
     * The same code is given to VcodeSender and checked by UnbindPhoneHandler; the two must stay
     * equal or the countdown updates are ignored.
     */
    public static final int VCODE_WHAT = 753951;
    /**
     * Used only for the first label, for example 60 followed by the "get again" string; later
     * values come from handler messages.
     */
    private static final int COUNTDOWN_SECONDS = 60;
    private LinearLayout unbindDisLayout;
    private RelativeLayout userInfoLayout;
    private RelativeLayout passLayout;
    private RelativeLayout confirmLayout;
    AsyncTask asyncTask = null;
    EditText usernameEdit;
    EditText phoneEdit;
    EditText codeEdit;
    TextView unbindDisMsg;
    ImageView codeImage;
    Button submitButton;
    Button getCodeButton;
    Button extraButton;
    BackgroundTask unbindTask;
    /**
     * UnbindTask reads it after a successful unbind to choose the next screen.
     */
    public boolean isChangeMode =false;
    Activity hostActivity = null;
    BaseActivity baseActivity;
    /**
     * Static, so one value covers every instance: attaching any UnbindPhoneView sets it false and
     * detaching any sets it true.
     */
    public static boolean detached = false;
    /**
     * Null until the first accepted get-code tap; setLoading and UnbindTask check for null before
     * calling stopCountdown.
     */
    VcodeSender vcodeSender = null;

    public UnbindPhoneView(BaseActivity act, boolean isChange) {
        super(act,
                ResUtil.getLayoutId(act, "slyx_unbind_phone_view"));
        // Must be assigned before initViews, which reads it to decide whether the explanatory line
        // shows.
        isChangeMode = isChange;
        baseActivity= act;
        initViews();
    }

    /**
     * Instance field initializers run before the constructor body, so handler already exists when
     * initViews and onClick use it; the no-argument Handler binds to the constructing thread's
     * Looper.
     */
    Handler handler = new UnbindPhoneHandler(this);

    private void initViews() {
        userInfoLayout = (RelativeLayout)findViewById(ResUtil.getId(baseActivity,"slyx_slyx_modify_userifo_layout"));
        // The user-info block is shown while the password and confirmation rows stay hidden.
        userInfoLayout.setVisibility(VISIBLE);

        passLayout = (RelativeLayout)findViewById(ResUtil.getId(baseActivity,"slyx_modify_pass1"));
        passLayout.setVisibility(GONE);

        submitButton = (Button) findViewById(ResUtil.getId(baseActivity,"slyx_modify_submit_bt"));
        submitButton.setOnClickListener(this);
        // The int overload of setText treats the value as a string resource id.
        submitButton.setText(ResUtil.getStringId(baseActivity,"slyx_unbind_title"));

        getCodeButton = (Button) findViewById(ResUtil.getId(baseActivity,"slyx_get_verfiy_code_bt"));
        getCodeButton.setOnClickListener(this);
        getCodeButton.setEnabled(true);
        getCodeButton.setSelected(false);

        usernameEdit = (EditText) findViewById(ResUtil.getId(baseActivity,"slyx_modify_username"));
        // Username and phone are shown locked, so the submitted values are the session values;
        // submitUnbind still validates them.
        usernameEdit.setText(SessionEntity.getSessionB(baseActivity));
        usernameEdit.setEnabled(false);
        phoneEdit = (EditText) findViewById(ResUtil.getId(baseActivity,"slyx_bind_phonenumber_et"));
        phoneEdit.setText(SessionEntity.getSessionH(baseActivity));
        phoneEdit.setEnabled(false);

        codeImage = (ImageView) findViewById(ResUtil.getId(baseActivity,"slyx_user_account_info_vcode_img"));
        codeEdit = (EditText) findViewById(ResUtil.getId(baseActivity,"slyx_user_account_info_vcode_et"));
        codeEdit.setOnFocusChangeListener(new CodeInputFocusListener(this));

        confirmLayout = (RelativeLayout)findViewById(ResUtil.getId(baseActivity,"slyx_slyx_pass_new_confirm_layout"));
        confirmLayout.setVisibility(GONE);

        unbindDisLayout = (LinearLayout) findViewById(ResUtil.getId(baseActivity,"cmge_change_unbind_dis_layout"));
        unbindDisMsg = (TextView) findViewById(ResUtil.getId(baseActivity,"cmge_change_unbind_dis_msg"));
        if (isChangeMode) {
            unbindDisLayout.setVisibility(VISIBLE);
            String str = ResourceUtil.getString(getContext(), ResUtil.getStringId(baseActivity,"cmge_change_unbind_info"));
            // Every "x" in the text is replaced by the getSessionH value, which must be non-null
            // in change mode, because String.replace throws on a null replacement.
            str = str.replace("x", SessionEntity.getSessionH(baseActivity));
            unbindDisMsg.setText(str);
        } else {
            unbindDisLayout.setVisibility(GONE);
        }
    }

    /**
     * Checks run in order username, phone, code, network; the first failure shows its message and
     * stops, so the task starts only when all pass.
     */
    private void submitUnbind() {
        String username = usernameEdit.getText().toString().trim();
        String msg = InputValidator.checkUserName(username, getContext());
        // InputValidator returns OK for a valid input and a message to show otherwise; the result
        // must be non-null for this equals call.
        if (!msg.equals(InputValidator.OK)) {
            baseActivity.onText(msg);
            return;
        }
        String mobile = phoneEdit.getText().toString().trim();
        msg = InputValidator.validatePhone(mobile,getContext());
        if (!msg.equals(InputValidator.OK)) {
            baseActivity.onText(msg);
            return;
        }
        String code = codeEdit.getText().toString().trim();
        msg = InputValidator.validateVcode(code, getContext());
        if (!msg.equals(InputValidator.OK)) {
            baseActivity.onText(msg);
            return;
        }
        if(!NetworkUtil.isNetworkAvailable(getContext())){
            baseActivity.onText(ResourceUtil.getString(getContext(),
                    ResUtil.getStringId(baseActivity, "slyx_no_netwrok_connected")));
            return;
        }
            // The task is started before onOpen; UnbindTask.handleResult calls onClose on every
            // outcome.
            unbindTask = new UnbindTask(this,username,mobile,code);
            unbindTask.start();
            baseActivity.onOpen();
    }

    /**
     * Called by UnbindPhoneHandler when the countdown text reaches "0", making the button tappable
     * again with its normal label.
     */
    final void resetCodeButton() {
        getCodeButton.setEnabled(true);
        getCodeButton.setSelected(false);
        getCodeButton.setText(ResourceUtil.getString(getContext(),
                ResUtil.getStringId(baseActivity, "slyx_vcode_submit_bt")));
    }

    /**
     * Sets only the starting state and label; it schedules nothing itself.
     */
    private void startCountdown() {
        getCodeButton.setEnabled(false);
        getCodeButton.setSelected(true);
        getCodeButton.setText(COUNTDOWN_SECONDS+ResourceUtil.getString(getContext(),
                ResUtil.getStringId(baseActivity, "slyx_get_vcode_again")));
    }

    /**
     * isLoading is passed straight to setSkipUi, while the countdown stop and onClose run whatever
     * the argument is.
     */
    @Override
    public void setLoading(boolean isLoading) {
        if (unbindTask != null) {
            unbindTask.setSkipUi(isLoading);
        }
        if (vcodeSender != null) {
            vcodeSender.stopCountdown();
        }
        baseActivity.onClose();

    }

    @Override
    protected void onAttachedToWindow() {
        detached = false;
        baseActivity.onTitleBar(true);
        // Change mode shows the step indicator at step 1, with the unbind title first and the bind
        // title second; plain unbind shows a single message header instead.
        if (isChangeMode) {
            baseActivity.onSteps(View.VISIBLE, 1);
            baseActivity.onTitle(ResourceUtil.getString(getContext(),
                    ResUtil.getStringId(baseActivity, "slyx_unbind_title")));
            baseActivity.onSecondTitle(ResourceUtil.getString(getContext(),
                    ResUtil.getStringId(baseActivity, "slyx_bind_title")));
        } else {
            baseActivity.onMessage(View.VISIBLE, ResourceUtil.getString(getContext(),
                    ResUtil.getStringId(baseActivity, "slyx_unbind_title")));
        }
        super.onAttachedToWindow();
    }

    /**
     * The two ids are tested by separate if statements; the get-code branch exits early with
     * return when the phone check fails.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == ResUtil.getId(baseActivity, "slyx_modify_submit_bt")) {
            // Submission goes ahead only when DeviceUtil.isClickAllowed() returns true.
            if(DeviceUtil.isClickAllowed()){
                submitUnbind();
            }
        }
        if (viewId==ResUtil.getId(baseActivity, "slyx_get_verfiy_code_bt")) {
            String username = usernameEdit.getText().toString().trim();
            String mobile = phoneEdit.getText().toString().trim();
            String msg = InputValidator.validatePhone(mobile, baseActivity);
            if (!msg.equals(InputValidator.OK)) {
                baseActivity.onText(msg);
                return;
            }
            // The request needs a non-empty phone and username; isClickAllowed is consulted last,
            // only once both are present. When it passes, a new VcodeSender replaces any earlier
            // one.
            if (mobile != null && !mobile.equals("") && username != null
                    && !username.equals("")
                    && DeviceUtil.isClickAllowed()) {
                vcodeSender = new VcodeSender();
                // Updates come back to the handler under VCODE_WHAT. The countdown text is set
                // right after the request is issued.
                vcodeSender.requestVerifyCode(baseActivity, username, mobile,
                        RvCodeType.RVCODE_BIND_PHONE_TYPE, handler,
                        VCODE_WHAT);
                // Runs only when the request was issued, so a rejected tap leaves the button
                // enabled.
                startCountdown();
            }
        }
    }

    /**
     * Undoes onAttachedToWindow for the mode in use and sets the shared detached flag.
     */
    @Override
    protected void onDetachedFromWindow() {
        detached = true;
        baseActivity.onTitleBar(false);
        if (!isChangeMode) {
            baseActivity.onMessage(View.GONE, "");
        } else {
            baseActivity.onSteps(View.GONE, 0);
            baseActivity.onTitle("");
            baseActivity.onSecondTitle("");

        }
        // Hides the message bar in both modes, after the mode-specific cleanup above.
        baseActivity.onMessage(View.GONE, "");
        super.onDetachedFromWindow();
    }

}
