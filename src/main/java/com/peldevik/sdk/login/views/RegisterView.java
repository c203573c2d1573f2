/*
 * Drives the registration screen in two modes held in regMode. Mode 1 collects a phone number and
 * verification code, and mode 2 collects a username that UsernameFetchTask pre-fills from the
 * server. Views are looked up and wired each time the view attaches, through initViews and
 * setRegUi. onClick then validates input and starts a RegisterTask whose result finishes login.
 * The code button is driven by VcodeSender messages that RegisterHandler turns into button text,
 * and helper classes read and write the package-private fields directly.
 */
package com.peldevik.sdk.login.views;

import android.graphics.Paint;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.sdk.common.dialog.BaseLayoutView;
import com.peldevik.sdk.common.entity.BaseActivity;
import com.peldevik.sdk.common.entity.BaseInfoStore;
import com.peldevik.sdk.common.entity.SessionEntity;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.DeviceUtil;
import com.peldevik.sdk.common.util.NetworkUtil;
import com.peldevik.sdk.common.util.ResourceUtil;
import com.peldevik.sdk.common.util.RvCodeType;
import com.peldevik.sdk.common.util.VcodeSender;
import com.peldevik.sdk.login.request2.InputValidator;
import com.peldevik.sdk.login.request2.AccountDatabase;
import com.peldevik.sdk.utils.ResUtil;

public class RegisterView extends BaseLayoutView{
	/**
	 * Package-private so RegisterHandler can write its countdown text.
	 */
	Button getVcodeButton;
	/**
	 * Sixty seconds. Only the first label of a countdown uses it; later labels come from handler
	 * messages.
	 */
	private static final int VCODE_COUNTDOWN_SECONDS = 1*60;
	/**
	 * Passed to VcodeSender together with vcodeHandler and checked by RegisterHandler, so both
	 * sides must use this same value.
	 */
	public static final int VCODE_MESSAGE_WHAT = 2753951;
	EditText usernameEt;
	private EditText newPasswordEt, 
		confirmPasswordEt, 
		phoneEt, 
		vcodeEt;
	private VcodeSender vcodeRequester;
	Handler vcodeHandler = new RegisterHandler(this);
	Button submitButton;
	/**
	 * Set by UsernameFetchTask from the generated account and sent by RegisterTask with every
	 * register request; it stays null until a fetch succeeds.
	 */
	String registeredAccount;
	/**
	 * Kept in fields so setLoading can reach whichever tasks were started.
	 */
	BackgroundTask registerTask = null;
	BackgroundTask usernameFetchTask = null;
	private ImageView eyeIcon;
	private CheckBox agreeCheckBox;
	private TextView protocolText;
	/**
	 * Static, so the show/hide password choice is shared by every RegisterView in the process.
	 */
	private static boolean mHideNewPassword = true;
	private LinearLayout mStatementLayout;
	private View mUserInfoLayout, mVcodeLayout;
	private ImageView mUserImg,
					  mPass2Img,
					  mPass3Img,
					  mVcodeImg,
					  mPhoneImg;
	/**
	 * Host activity, used for resources, messages, loading and title-bar calls, and read directly
	 * by the task classes.
	 */
	BaseActivity activity;
	public static final int DEFAULT_SIZE = 440;
	public static final int WRAP_CONTENT_SIZE = LinearLayout.LayoutParams.WRAP_CONTENT;
	/**
	 * 1 is phone mode and 2 is username mode. The numbering differs from RegisterType: mode 1
	 * registers with REG_TYPE_PHONE (2), and mode 2 with REG_TYPE_COMMONE (1).
	 */
	private int regMode = 1;
	AccountDatabase loginDataManager ;

	public RegisterView(BaseActivity activity, int width , int height) {
		super(activity, ResUtil.getLayoutId(activity,"slyx_register_view"));	
		this.activity = activity;
		loginDataManager = AccountDatabase.getInstance(getContext());
	}


	@Override
	protected void onAttachedToWindow() {
		// Both branches show the title bar, and the second argument to onSteps always equals
		// regMode.
		if(1 == regMode){
			activity.onTitleBar(true);
			activity.onSteps(View.VISIBLE, 1);
		}else{
			activity.onTitleBar(true);
			activity.onSteps(View.VISIBLE, 2);
		}
		// The main title names phone registration and the second title names common registration,
		// whichever mode is active.
		activity.onTitle(ResourceUtil.getString(getContext(),
				ResUtil.getStringId(activity, "slyx_reg_by_phone")));
		activity.onSecondTitle(ResourceUtil.getString(getContext(),
				ResUtil.getStringId(activity, "slyx_reg_by_common")));
		// The fields used by onClick are assigned here, so they are set only once the view has
		// been attached. Each attach looks them up and registers listeners again.
		initViews();
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Undoes what onAttachedToWindow set on the activity, hiding the step indicator and title
		// bar.
		activity.onTitle("");
		activity.onSecondTitle("");
		activity.onSteps(View.GONE, 0);
		activity.onTitleBar(false);
		super.onDetachedFromWindow();
	}



	private void initViews() {
		// Runs first so the username, phone and code fields are wired before the password fields.
		setRegUi(regMode);
		View passLayout = findViewById(ResUtil.getId(activity,"slyx_modify_pass1"));

		// The first password row is hidden, leaving only the new-password and confirm-password
		// fields.
		passLayout.setVisibility(View.GONE);
		newPasswordEt = (EditText) findViewById(ResUtil.getId(
				activity, "slyx_modify_new_password_et"));
		newPasswordEt.setHint(ResUtil.getStringId(
				activity, "slyx_reg_password_npass"));
		newPasswordEt.setVisibility(View.VISIBLE);

		mPass2Img = (ImageView) findViewById(ResUtil.getId(
				activity, "slyx_modify_pass2_img"));
		newPasswordEt.setOnFocusChangeListener(new ImageFocusListener(mPass2Img));
		newPasswordEt.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		confirmPasswordEt = (EditText) findViewById(ResUtil.getId(
				activity, "slyx_modify_confirm_password_et"));
		confirmPasswordEt.setHint(ResUtil.getStringId(
				activity, "slyx_reg_password_cpass"));

		mPass3Img = (ImageView) findViewById(ResUtil.getId(
				activity, "slyx_modify_pass3_img"));
		confirmPasswordEt.setOnFocusChangeListener(new ImageFocusListener(mPass3Img));
		confirmPasswordEt.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		mStatementLayout = (LinearLayout)findViewById(ResUtil.getId(activity, "slyx_reg_terms_layout"));
		// The terms row appears only when a non-empty terms value is stored.
		String terms = BaseInfoStore.getBaseInfoG (activity);
		if (terms != null && !"".equals (terms)) {
			mStatementLayout.setVisibility (View.VISIBLE);
		} else {
			mStatementLayout.setVisibility (View.GONE);
		}

		protocolText = (TextView) findViewById(ResUtil.getId(activity,
				"slyx_reg_txt_protocal"));
		protocolText.setOnClickListener(this);
		protocolText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		submitButton = (Button) findViewById(ResUtil.getId(
				activity, "slyx_modify_submit_bt"));
		submitButton.setOnClickListener(this);

		eyeIcon = (ImageView)findViewById(ResUtil.getId(activity, "slyx_modify_eye_img"));
		eyeIcon.setOnClickListener(this);

		agreeCheckBox = (CheckBox) findViewById(ResUtil.getId(
				activity, "slyx_reg_cb_sele"));
		// From here on, submit clickability follows the checkbox through AgreementCheckListener.
		agreeCheckBox.setOnCheckedChangeListener(new AgreementCheckListener(this));
	}

	/**
	 * Restores the code button after a countdown; RegisterHandler calls it when it receives "0".
	 */
	final void resetVcodeButton() {
		getVcodeButton.setEnabled(true);
		getVcodeButton.setSelected(false);
		getVcodeButton.setText(ResourceUtil.getString(getContext(),
				ResUtil.getStringId(activity, "slyx_vcode_submit_bt")));
	}

	private void startVcodeCountdown() {
		// The button stays disabled and selected until resetVcodeButton runs. For example, the
		// label becomes "60" followed by the again text.
		getVcodeButton.setEnabled(false);
		getVcodeButton.setSelected(true);
		getVcodeButton.setText(VCODE_COUNTDOWN_SECONDS + ResourceUtil.getString(getContext(),
				ResUtil.getStringId(activity, "slyx_get_vcode_again")));
	}



	// mode 1 shows the phone/vcode layout, otherwise the account layout
	private void setRegUi(int mode) {
		mVcodeLayout = findViewById(ResUtil.getId(activity,"slyx_slyx_modify_vcode_layout"));
		mUserInfoLayout = findViewById(ResUtil.getId(activity,"slyx_slyx_modify_userifo_layout"));
		usernameEt = (EditText) findViewById(ResUtil.getId(
				activity, "slyx_modify_username"));

		mUserImg = (ImageView)findViewById(ResUtil.getId(activity, "slyx_modify_user_img"));

		usernameEt.setOnFocusChangeListener(new ImageFocusListener(mUserImg));

		usernameEt.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		getVcodeButton = (Button) findViewById(ResUtil.getId(activity,
				"slyx_get_verfiy_code_bt"));
		getVcodeButton.setOnClickListener(this);
		phoneEt = (EditText) findViewById(ResUtil.getId(activity,
				"slyx_bind_phonenumber_et"));
		mPhoneImg = (ImageView)findViewById(ResUtil.getId(activity, "slyx_bind_phone_img"));
		phoneEt.setOnFocusChangeListener(new ImageFocusListener(mPhoneImg));
		// Pre-fills the phone field from the stored session when a non-empty number is present.
		String phone = SessionEntity.getSessionH(activity);
		if (phone != null && !phone.equals("")) {
			phoneEt.setText(phone);
		}
		vcodeEt = (EditText) findViewById(ResUtil.getId(activity,
				"slyx_user_account_info_vcode_et"));
		mVcodeImg = (ImageView)findViewById(ResUtil.getId(activity, "slyx_user_account_info_vcode_img"));
		vcodeEt.setOnFocusChangeListener(new ImageFocusListener(mVcodeImg));

		// Both layouts are looked up on every call; mode only decides which one is visible.
		if (1 == mode) {
			mVcodeLayout.setVisibility(View.VISIBLE);
			mUserInfoLayout.setVisibility(View.GONE);
		} else {
			mVcodeLayout.setVisibility(View.GONE);
			mUserInfoLayout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void setLoading(boolean isLoading){
		// The countdown is stopped whatever the value of isLoading. The flag itself is only
		// forwarded to each task that exists.
		if (vcodeRequester != null ) {
			vcodeRequester.stopCountdown();
		}
		if (registerTask != null) {
			registerTask.setSkipUi(isLoading);
		}
		if (usernameFetchTask != null) {
			usernameFetchTask.setSkipUi(isLoading);
		}
	}

	public void showPhoneMode(){
		// Does nothing when already in phone mode, so repeated taps do not rebuild the UI.
		if (regMode != 1) {
			activity.onSteps(View.VISIBLE, 1);
			regMode = 1;
			setRegUi(regMode);
		}
	}

	public void showUsernameMode(){
		if (regMode != 2) {
			activity.onSteps(View.VISIBLE, 2);
			regMode = 2;
			setRegUi(regMode);
			// Without a network the mode still switches, but no username is fetched and usernameEt
			// keeps its text.
			if (!NetworkUtil.isNetworkAvailable(getContext())) {
				activity.onText(ResourceUtil.getString(getContext(),
						ResUtil.getStringId(activity, "slyx_no_netwrok_connected")));
			} else {
				usernameFetchTask = new UsernameFetchTask(this);
				usernameFetchTask.start();
				// Shows loading, which UsernameFetchTask closes with onClose when its result
				// arrives.
				activity.onOpen();
			}
		}

	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == ResUtil.getId(activity, "slyx_modify_submit_bt")) {// submit
			// Proceeds only when isClickAllowed returns true. Otherwise the tap is dropped without a
			// message.
			if (!DeviceUtil.isClickAllowed()) {
				return;
			}
			String username = null;
			// vcode stays null in username mode and is passed to RegisterTask as null.
			String vcode = null;

			int type;
			String newPassword = newPasswordEt.getText().toString().trim();
			String confirmPassword = confirmPasswordEt.getText().toString()
					.trim();
			// Checks run in order and stop at the first failure: mode-specific input, then
			// password, then the match. For example, in phone mode an invalid phone is reported
			// even if the code is also wrong.
			if (2 == regMode) {
				username = usernameEt.getText().toString().trim();
				String uResult = InputValidator.checkUserName(username,
						getContext());
				if (!uResult.equals(InputValidator.OK)) {
					activity.onText(uResult);
					return;
				}
				type = RegisterType.REG_TYPE_COMMONE.value;
			} else {
				username = phoneEt.getText().toString().trim();
				vcode = vcodeEt.getText().toString().trim();
				String result = InputValidator.validatePhone(username,
						getContext());
				String vcodeValidate = InputValidator.validateVcode(vcode ,
						getContext());
				if (!result.equals(InputValidator.OK)) {
					activity.onText(result);
					return;
				} else {
					if (!vcodeValidate.equals(InputValidator.OK)){
						activity.onText(vcodeValidate);
						return;
					}
				}
				type = RegisterType.REG_TYPE_PHONE.value;
			}

			// Only the new password is validated; the confirmation only has to equal it after
			// trimming.
			String result = InputValidator.checkPassword(newPassword,
					getContext());
			if (!result.equals(InputValidator.OK)) {
				activity.onText(result);
			} else if (confirmPassword == null
					|| !newPassword.equals(confirmPassword)) {
				activity.onText(ResourceUtil.getString(getContext(),
						ResUtil.getStringId(activity, "cmge_password_match_error")));
			} else {
				// 接口注册
				doRegister(username , newPassword, vcode , type);
			}

		} else if (vId == ResUtil.getId(activity,
				"slyx_reg_txt_protocal")) {// service protocol

			activity.onView(new TermsView(activity));
		} else if(vId == ResUtil.getId(activity, "slyx_modify_eye_img")){
			// Switches both password fields between masked and plain text together, and the eye
			// icon shows the new state.
			if (!mHideNewPassword) {
				mHideNewPassword = true;
				eyeIcon.setBackgroundDrawable(this.getResources().getDrawable(ResUtil.getDrawableId(activity,"slyx_eye_off")));
				newPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
				confirmPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}else{
				mHideNewPassword = false;
				eyeIcon.setBackgroundDrawable(this.getResources().getDrawable(ResUtil.getDrawableId(activity,"slyx_eye_on")));
				newPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				confirmPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
		} else if (vId == ResUtil.getId(activity,
				"slyx_get_verfiy_code_bt")) {// request Vcode
			if (!DeviceUtil.isClickAllowed()) {
				return;
			}
			vcodeRequester = new VcodeSender();
			// The username field is read even in phone mode and sent along with the phone.
			String accountRegistered = usernameEt.getText().toString().trim();
			String phoneTyped = phoneEt.getText().toString().trim();
			// 验证输入的号码
			String phoneValidate = InputValidator.validatePhone(phoneTyped , activity);
			if(!phoneValidate.equals(InputValidator.OK)){
				activity.onText(phoneValidate);
			}else{
				vcodeRequester.requestVerifyCode(activity,
						accountRegistered, phoneTyped,
						RvCodeType.RVCODE_REG_PHONE_TYPE, vcodeHandler,
						VCODE_MESSAGE_WHAT);
				// The countdown starts as soon as the request is issued, and only when the phone
				// passed validation; RegisterHandler updates the label afterwards.
				startVcodeCountdown();
			}

		}
	}


	private void doRegister(String username , String password , String vcode  ,  int registerType) {
		// Without a network only a message is shown, and registerTask keeps its previous value.
		if (!NetworkUtil.isNetworkAvailable(getContext())) {
			activity.onText(ResourceUtil.getString(getContext(),
					ResUtil.getStringId(activity, "slyx_no_netwrok_connected")));
		} else {
			registerTask = new RegisterTask(this, username, password , vcode ,registerType);
			registerTask.start();
			// The loading shown here is closed by RegisterTask.onRegisterResult.
			activity.onOpen();
		}
	}


}
