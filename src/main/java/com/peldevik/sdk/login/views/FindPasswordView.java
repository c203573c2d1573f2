/*
 * Builds the password-recovery screen: initViews binds the widgets, prefills the session phone
 * number and fills the help texts from BaseInfoStore. Tapping the code button validates the phone,
 * starts a VcodeSender that reports back through vcodeHandler, and puts the button into countdown
 * state. Submit validates every field in order, checks the network, then starts a
 * ResetPasswordTask and calls activity.onOpen; the task and setLoading both call onClose. The SMS
 * button opens a messaging app with smsNumber and smsBody, and showFirstStep and showSecondStep
 * flip the ViewFlipper while keeping currentPage and the activity's step indicator together.
 */
package com.peldevik.sdk.login.views;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.peldevik.sdk.common.entity.BaseActivity;
import com.peldevik.sdk.common.entity.BaseInfoStore;
import com.peldevik.sdk.common.entity.SessionEntity;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.NetworkUtil;
import com.peldevik.sdk.common.util.DeviceUtil;
import com.peldevik.sdk.common.util.ResourceUtil;
import com.peldevik.sdk.common.util.RvCodeType;
import com.peldevik.sdk.common.util.VcodeSender;
import com.peldevik.sdk.common.dialog.BaseLayoutView;
import com.peldevik.sdk.login.request2.InputValidator;
import com.peldevik.sdk.utils.ResUtil;

/**
 * 找回密码界面
 */
public class FindPasswordView extends BaseLayoutView {
	/**
	 * Message code passed to VcodeSender and matched in FindPasswordHandler. Any other what
	 * value gets default Handler handling.
	 */
	static int VCODE_WHAT = 1;

	/**
	 * 发送短信
	 * 
	 */
	String smsBody = "";

	/**
	 * 发送短信
	 * 
	 */
	String smsNumber = "";
	// 短信

	/**
	 * 获取验证码任务
	 */
	private VcodeSender vcodeSender = null;

	/**
	 * 修改密码任务
	 */
	private BackgroundTask resetTask;

	/**
	 * 当前页面
	 */
	int currentPage = 1;

	/**
	 * view切换控件
	 */
	ViewFlipper flipper;

	/**
	 * 信息内容
	 */
	TextView msgContentView;

	/**
	 * 可发短信的手机号
	 */
	TextView msgPhoneView;

	/**
	 * 客服热线
	 */
	TextView hotlineView;

	/**
	 * 客服QQ
	 */
	TextView qqView;
	
	/**
	 * 手机账号输入框
	 */
	private EditText phoneEdit;

	/**
	 * 手机账号前图标
	 */
	private ImageView phoneImg;

	/**
	 * 验证码输入框
	 */
	private EditText vcodeEdit;

	/**
	 * 验证码前图标
	 */
	private ImageView vcodeImg;

	/**
	 * 密码输入框
	 */
	EditText newPasswordEdit;

	/**
	 * 新密码前图标
	 */
	private ImageView newPasswordImg;

	/**
	 * 确认密码输入框
	 */
	EditText confirmPasswordEdit;

	/**
	 * 确认密码前图标
	 */
	private ImageView confirmPasswordImg;

	/**
	 * 眼睛按钮，密码可见与不可见
	 */
	ImageView eyeImg;

	/**
	 * 获取验证码按钮
	 */
	Button vcodeButton;

	/**
	 * 提交按钮
	 */
	private Button submitButton;

	/**
	 * Created during field initialisation, before the constructor body runs; the no-argument
	 * Handler binds to the Looper of the thread building this view, so code-button updates are
	 * handled on that thread.
	 */
	Handler vcodeHandler = new FindPasswordHandler(this);
	/**
	 * Host activity, also read by FindPasswordHandler, ResetPasswordTask and ShowPasswordListener.
	 */
	final BaseActivity activity;

	public FindPasswordView(BaseActivity activity) {
		super(activity, ResUtil.getLayoutId(activity, "slyx_find_password_view"));
		this.activity = activity;
		// Must run after activity is assigned, because every lookup in initViews passes it to
		// ResUtil.
		initViews();
	}
	
	/**
	 * Undoes startCountdown: enabled, not selected, original label; FindPasswordHandler calls it
	 * when the message text is "0".
	 */
	final void resetVcodeButton() {
		vcodeButton.setEnabled(true);
		vcodeButton.setSelected(false);
		vcodeButton.setText(ResourceUtil.getString(getContext(), ResUtil.getStringId(activity,
				"slyx_vcode_submit_bt")));
	}

	/**
	 * Disables the button and marks it selected; e.g. time 60 shows 60 followed by the get-again
	 * string until the handler rewrites the label.
	 */
	private void startCountdown(int time) {
		vcodeButton.setEnabled(false);
		vcodeButton.setSelected(true);
		vcodeButton.setText(time
				+ ResourceUtil.getString(getContext(), ResUtil.getStringId(activity,
						"slyx_get_vcode_again")));
	}

	private void initViews() {
		flipper = (ViewFlipper) findViewById(ResUtil.getId(activity,
				"slyx_find_view_flipper"));
		vcodeButton = (Button) findViewById(ResUtil.getId(activity,
				"slyx_get_verfiy_code_bt"));
		vcodeButton.setOnClickListener(this);
		// This section of the layout is hidden on this screen.
		findViewById(
				ResUtil.getId(activity, "slyx_slyx_modify_userifo_layout"))
				.setVisibility(View.GONE);
		phoneEdit = (EditText) findViewById(ResUtil.getId(activity,
				"slyx_bind_phonenumber_et"));
		phoneImg = (ImageView) findViewById(ResUtil.getId(activity,
				"slyx_bind_phone_img"));
		phoneEdit.setOnFocusChangeListener(new ImageFocusListener(phoneImg));
		// The phone field is prefilled only when the session holds a non-empty value; otherwise it
		// keeps its layout default.
		String boundPhone = SessionEntity.getSessionH(activity);
		if (boundPhone != null && !boundPhone.equals("")) {
			phoneEdit.setText(boundPhone);
		}
		vcodeEdit = (EditText) findViewById(ResUtil.getId(activity,
				"slyx_user_account_info_vcode_et"));
		vcodeImg = (ImageView) findViewById(ResUtil.getId(activity,
				"slyx_user_account_info_vcode_img"));
		vcodeEdit.setOnFocusChangeListener(new ImageFocusListener(vcodeImg));
		newPasswordEdit = (EditText) findViewById(ResUtil.getId(activity,
				"slyx_modify_new_password_et"));
		newPasswordImg = (ImageView) findViewById(ResUtil.getId(activity,
				"slyx_modify_pass2_img"));
		newPasswordEdit
				.setOnFocusChangeListener(new ImageFocusListener(newPasswordImg));
		confirmPasswordEdit = (EditText) findViewById(ResUtil.getId(activity,
				"slyx_modify_confirm_password_et"));
		confirmPasswordImg = (ImageView) findViewById(ResUtil.getId(activity,
				"slyx_modify_pass3_img"));
		confirmPasswordEdit
				.setOnFocusChangeListener(new ImageFocusListener(
						confirmPasswordImg));
		confirmPasswordEdit.setOnClickListener(this);
		msgContentView = (TextView) findViewById(ResUtil.getId(activity,
				"slyx_find_phone_qq_tv_find_1_1_msg_content"));
		msgPhoneView = (TextView) findViewById(ResUtil.getId(activity,
				"slyx_find_phone_qq_tv_find_1_1_msg_phone"));
		hotlineView = (TextView) findViewById(ResUtil.getId(activity,
				"slyx_find_apply_hotline_tv"));
		qqView = (TextView) findViewById(ResUtil.getId(activity,
				"slyx_find_apply_qq_tv"));
		submitButton = (Button) findViewById(ResUtil.getId(activity,
				"slyx_modify_submit_bt"));
		submitButton.setOnClickListener(this);
		eyeImg = (ImageView) findViewById(ResUtil.getId(activity,
				"slyx_modify_eye_img"));
		// Starts unselected with the eye-off icon, the state ShowPasswordListener treats as
		// passwords hidden.
		eyeImg.setSelected(false);
		eyeImg.setBackgroundResource(ResUtil.getDrawableId(activity,
				"slyx_eye_off"));
		eyeImg.setOnClickListener(new ShowPasswordListener(this));
		// Null or empty values from BaseInfoStore leave the layout text, or the empty SMS
		// defaults, in place.
		String serviceQq = BaseInfoStore.getBaseInfoA(activity);
		String hotline = BaseInfoStore.getBaseInfoC(activity);
		String smsContent = BaseInfoStore.getBaseInfoF(activity);
		String smsTarget = BaseInfoStore.getBaseInfoE(activity);
		if (hotline != null && !"".equals(hotline)) {
			// String.replace swaps every letter x in the template, so "Hotline: x" with hotline
			// "123" becomes "Hotline: 123"; any other x in the template would be replaced too.
			hotlineView.setText(ResourceUtil
					.getString(getContext(), ResUtil.getStringId(activity,
							"cmge_hotline")).replace("x", hotline));
		}
		if (serviceQq != null && !"".equals(serviceQq)) {
			qqView.setText(ResourceUtil.getString(getContext(),	ResUtil.getStringId(activity,"slyx_qq")).replace("x", serviceQq));
		}
		if (smsContent != null && !"".equals(smsContent)) {
			smsBody = smsContent;
		}
		if (smsTarget != null && !"".equals(smsTarget)) {
			smsNumber = smsTarget;
		}
		// Set unconditionally, so a missing SMS body or number shows as blank text.
		msgContentView.setText(smsBody);
		msgPhoneView.setText(smsNumber);
		findViewById(ResUtil.getId(activity, "cmge_find_phone_send_bt")).setOnClickListener(this);
	}

	public void showFirstStep() {
		// The guard keeps repeated calls from flipping past the first page; the flipper moves only
		// when currentPage actually changes.
		if (currentPage != 1) {
			activity.onSteps(View.VISIBLE, 1);
			currentPage = 1;
			flipper.setInAnimation(getContext(), ResUtil.getAnimId(
					activity, "slyx_find_in_left_to_right"));
			flipper.setOutAnimation(
					getContext(),
					ResUtil.getAnimId(activity, "slyx_find_out_left_to_right"));
			flipper.showPrevious();
		}
	}

	/**
	 * Whatever the value, this stops any running countdown and calls onClose; value only reaches
	 * the reset task's setSkipUi.
	 */
	@Override
	public void setLoading(boolean value) {
		if (resetTask != null)
			resetTask.setSkipUi(value);
		if (vcodeSender != null)
			vcodeSender.stopCountdown();
		activity.onClose();
	}

	public void showSecondStep() {
		if (currentPage != 2) {
			currentPage = 2;
			activity.onSteps(View.VISIBLE, 2);
			flipper.setInAnimation(getContext(), ResUtil.getAnimId(
					activity, "slyx_find_in_right_to_left"));
			flipper.setOutAnimation(getContext(), ResUtil.getAnimId(activity,
					"slyx_find_out_right_to_left"));
			flipper.showNext();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		// Each attach sets the title bar, step 1 and both titles; onDetachedFromWindow clears all
		// four so they do not linger after the view leaves.
		activity.onTitleBar(true);
		activity.onSteps(View.VISIBLE, 1);
		activity.onTitle(ResourceUtil
				.getString(getContext(), ResUtil.getStringId(activity,
						"slyx_find_s1")));
		activity.onSecondTitle(ResourceUtil
				.getString(getContext(), ResUtil.getStringId(activity,
						"slyx_find_s2")));
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		activity.onTitle("");
		activity.onSecondTitle("");
		activity.onSteps(View.GONE, 0);
		activity.onTitleBar(false);
		super.onDetachedFromWindow();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResUtil.getId(activity,
				"slyx_get_verfiy_code_bt")) {
			// The click is ignored unless DeviceUtil.isClickAllowed returns true.
			if (DeviceUtil.isClickAllowed()) {
				String phone = phoneEdit.getText().toString().trim();
				// 校验数据
				String result = InputValidator.validatePhone(phone, activity);
				// InputValidator returns OK or a message ready to show.
				if (!result.equals(InputValidator.OK)) {
					activity.onText(result);
				} else {
					// A new VcodeSender replaces the field on each request, so setLoading stops
					// only the latest one's countdown.
					vcodeSender = new VcodeSender();
					vcodeSender.requestVerifyCode(activity, SessionEntity.getSessionB(activity),
							phone, RvCodeType.RVCODE_FIND_PHONE_TYPE,
							vcodeHandler, VCODE_WHAT);
					// The button enters countdown state as soon as the request is issued, without
					// waiting for a reply.
					startCountdown(VcodeSender.countdownSeconds);
				}
			}
		} else if (v.getId() == ResUtil.getId(activity,
				"slyx_modify_submit_bt")) {
			// 找回密码
			String phone = phoneEdit.getText().toString().trim();
			String vcode = vcodeEdit.getText().toString().trim();
			String newPassword = newPasswordEdit.getText().toString().trim();
			String confirmPassword = confirmPasswordEdit.getText().toString().trim();
			// 校验数据
			String result = InputValidator.validatePhone(phone, getContext());
			// Checks run in order: phone, code, new password, confirmation, match, network. The
			// first failure shows its message and stops, so an invalid phone hides a bad code.
			if (!result.equals(InputValidator.OK)) {
				activity.onText(result);
				return;
			}
			result = InputValidator.validateVcode(vcode, getContext());
			if (!result.equals(InputValidator.OK)) {
				activity.onText(result);
				return;
			}
			result = InputValidator.checkPassword(newPassword, getContext());
			if (!result.equals(InputValidator.OK)) {
				activity.onText(result);
				return;
			}
			result = InputValidator.checkPassword(confirmPassword, getContext());
			if (!result.equals(InputValidator.OK)) {
				activity.onText(result);
				return;
			}
			// Both passwords have already passed checkPassword on their own; this compares the
			// trimmed texts.
			if (!confirmPassword.equals(newPassword)) {
				activity.onText(ResourceUtil
						.getString(getContext(), ResUtil.getStringId(activity,
								"cmge_password_match_error")));
				return;
			}
			// 检查网络链接
			if (!NetworkUtil.isNetworkAvailable(getContext())) {
				activity.onText(ResourceUtil.getString(getContext(), ResUtil.getStringId(activity,
						"slyx_no_netwrok_connected")));
				return;
			}
			// 开启异步线程处理
			resetTask = new ResetPasswordTask(this, phone, confirmPassword, vcode, newPassword);
			resetTask.start();
			// onOpen follows start; ResetPasswordTask.handleResult calls onClose when the result
			// is handled.
			activity.onOpen();
		} else if (v.getId() == ResUtil.getId(activity, "cmge_find_phone_send_bt")) {
			// Does nothing unless both BaseInfoStore SMS values were present.
			if(smsNumber.equals("") || smsBody.equals(""))
				return;
			// 跳转到带号码的短信发送页面
			Intent intent = new Intent(Intent.ACTION_SENDTO,
					Uri.parse("smsto:" + smsNumber));
			intent.putExtra("sms_body", smsBody);
			// FLAG_ACTIVITY_NEW_TASK lets startActivity work even if the view's context is not an
			// Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(intent);
		}
	}

}
