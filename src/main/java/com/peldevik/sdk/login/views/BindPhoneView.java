/*
 * Screen for binding a phone number to the logged-in account, in one of three forms chosen by
 * constructor: a fresh bind, a read-only notice of the already-bound number, or a change-bind step
 * that names the target number. The verification button starts a VcodeSender, whose countdown
 * messages reach BindPhoneHandler through vcodeHandler. The submit button validates the inputs and
 * starts a BindPhoneTask, which reads this view's fields again when the server replies. Attaching
 * and detaching set up and tear down the activity's title bar and update the static detached flag.
 */
package com.peldevik.sdk.login.views;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * Bind phone view
 */
public class BindPhoneView extends BaseLayoutView {

	BaseActivity activity;
	EditText usernameEdit;
	EditText phoneEdit;
	EditText codeEdit;
	EditText extraEdit;
	TextView changeBindMsg;
	LinearLayout changeBindLayout;
	Button submitButton;
	Button vcodeButton;
	ImageView userImage;
	ImageView phoneImage;
	ImageView codeImage;
	String changeFrom;
	String changeTo;

	//if change bind phone
	boolean changeMode = false;

	//Countdown(vcode again)
	private static final int RESEND_SECONDS = 60;
	//message when receiving update of countdown
	public static final int VCODE_WHAT = 753951;

	/**
	 * Kept so that setLoading can mark the running bind task to skip its UI result.
	 */
	BackgroundTask bindTask = null;

	/**
	 * This is static, so it reflects whichever BindPhoneView attached or detached most recently,
	 * across all instances.
	 */
	public static boolean detached = false;
	AsyncTask asyncTask = null;

	/**
	 * Replaced on each verification-code tap. setLoading and a successful bind stop its countdown.
	 */
	VcodeSender vcodeSender;

	/**
	 * Built with this view so that countdown messages can change vcodeButton's text.
	 */
	Handler vcodeHandler = new BindPhoneHandler(this);

	private String boundPhone = "";
	private TextView alreadyBindMsg = null;

	//bind a phone
	public BindPhoneView(BaseActivity activity) {
		super(activity, ResUtil.getLayoutId(activity, "slyx_bind_phone_view"));
		this.activity = activity;
		changeMode = false;
		initViews();
	}

	//already bind
	public BindPhoneView(BaseActivity activity, String boundPhone) {
		// Uses the done layout and skips initViews, so the input fields and buttons stay null in
		// this form.
		super(activity, ResUtil.getLayoutId(activity, "slyx_bind_phone_view_done"));
		this.activity = activity;
		changeMode = false;
		this.boundPhone = boundPhone;
		showAlreadyBound();
	}

	//Bind(Change bind to a new phone)
	public BindPhoneView(BaseActivity activity, boolean changeMode, String bindPhoneFrom, String bindPhoneTo) {
		super(activity, ResUtil.getLayoutId(activity, "slyx_bind_phone_view"));
		this.activity = activity;
		this.changeMode = changeMode;
		this.changeFrom = bindPhoneFrom;
		// changeTo must be non-null when changeMode is true, because initViews passes it to
		// String.replace.
		this.changeTo = bindPhoneTo;
		initViews();
	}

	private void showAlreadyBound() {
		alreadyBindMsg = (TextView) findViewById(ResUtil.getId(activity, "slyx_already_binded_dis_msg"));
		// Every literal x in the resource text is replaced by the bound number, so the template
		// should contain x only at the placeholder. A null boundPhone would make replace throw.
		String message = ResourceUtil
				.getString(activity, ResUtil.getStringId(activity, "slyx_already_finish_binding_phone"))
				.replace("x", boundPhone);
		alreadyBindMsg.setText(message);
	}

	private void initViews() {
		//Implement button(bind)
		submitButton = (Button) this.findViewById(ResUtil.getId(activity, "slyx_bind_submit_btn"));
		submitButton.setOnClickListener(this);
		//Implement button(vcode)
		vcodeButton = (Button) this.findViewById(ResUtil.getId(activity, "slyx_get_verfiy_code_bt"));
		vcodeButton.setOnClickListener(this);
		vcodeButton.setEnabled(true);
		vcodeButton.setSelected(false);
		//username
		usernameEdit = (EditText) this.findViewById(ResUtil.getId(activity, "slyx_bind_username_et"));
		// The username comes from the session and the field is locked, so a bind targets the
		// session's account.
		usernameEdit.setText(SessionEntity.getSessionB(activity));
		usernameEdit.setEnabled(false);
		userImage = (ImageView) this.findViewById(ResUtil.getId(activity, "slyx_bind_user_img"));
		userImage.setSelected(true);
		//phone
		phoneImage = (ImageView) this.findViewById(ResUtil.getId(activity, "slyx_bind_phone_img"));
		phoneEdit = (EditText) this.findViewById(ResUtil.getId(activity, "slyx_bind_phonenumber_et"));
		// Each focus listener sets its icon's selected state to match the field's focus.
		phoneEdit.setOnFocusChangeListener(new PhoneFocusListener(this));
		//vcode
		codeImage = (ImageView) this.findViewById(ResUtil.getId(activity, "slyx_bind_vcode_img"));
		codeEdit = (EditText) this.findViewById(ResUtil.getId(activity, "slyx_bind_code_et"));
		codeEdit.setOnFocusChangeListener(new CodeFocusListener(this));
		//if change bind
		changeBindMsg = (TextView) this.findViewById(ResUtil.getId(activity, "slyx_change_bind_dis_msg"));
		changeBindLayout = (LinearLayout) findViewById(ResUtil.getId(activity, "slyx_change_bind_dis_layout"));
		if (changeMode) {
			changeBindLayout.setVisibility(View.VISIBLE);
			String message = ResourceUtil.getString(getContext(), ResUtil.getStringId(activity, "cmge_change_bind_info"));
			changeBindMsg.setText(message.replace("x", changeTo));
		} else {
			changeBindLayout.setVisibility(View.GONE);
		}
		//no extract UI for the soft keyboard
		usernameEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		phoneEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		codeEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
	}

	private void submitBind() {
		// Checks run in the order username, phone, code; the first failure is shown and stops the
		// submit.
		String username = usernameEdit.getText().toString().trim();
		String errorMessage = InputValidator.checkUserName(username, getContext());
		// The validators return OK on success and a displayable message otherwise.
		if (!errorMessage.equals(InputValidator.OK)) {
			activity.onText(errorMessage);
			return;
		}

		String phoneNumber = phoneEdit.getText().toString().trim();
		errorMessage = InputValidator.validatePhone(phoneNumber, getContext());
		if (!errorMessage.equals(InputValidator.OK)) {
			activity.onText(errorMessage);
			return;
		}

		String vcode = codeEdit.getText().toString().trim();
		errorMessage = InputValidator.validateVcode(vcode, getContext());
		if (!errorMessage.equals(InputValidator.OK)) {
			activity.onText(errorMessage);
			return;
		}

		// With no network only a message is shown. Otherwise the task starts before onOpen shows
		// the progress indicator, which BindPhoneTask later closes with onClose.
		if (!NetworkUtil.isNetworkAvailable(getContext())) {
			activity.onText(ResourceUtil.getString(getContext(), ResUtil.getStringId(activity, "slyx_no_netwrok_connected")));
		} else {
			bindTask = new BindPhoneTask(this, username, phoneNumber, vcode);
			bindTask.start();

			activity.onOpen();
		}
	}

	/**
	 * Package-visible so that BindPhoneHandler can call it when the countdown reaches "0".
	 */
	final void resetVcodeButton() {
		vcodeButton.setEnabled(true);
		vcodeButton.setSelected(false);
		vcodeButton.setText(ResourceUtil
				.getString(getContext(), ResUtil.getStringId(activity, "slyx_vcode_submit_bt")));
	}

	/**
	 * Disables the button and shows the full 60 seconds at once; later counts arrive through
	 * vcodeHandler.
	 */
	private void startCountdown() {
		vcodeButton.setEnabled(false);
		vcodeButton.setSelected(true);
		vcodeButton.setText(BindPhoneView.RESEND_SECONDS + "" + ResourceUtil.getString(getContext(), ResUtil.getStringId(activity, "slyx_get_vcode_again")));
	}

	@Override
	public void setLoading(boolean isLoading) {
		if (bindTask != null) {
			bindTask.setSkipUi(isLoading);
		}
		if (vcodeSender != null) {
			vcodeSender.stopCountdown();
		}
		activity.onClose();
	}

	@Override
	protected void onAttachedToWindow() {
		BindPhoneView.detached = false;

		activity.onTitleBar(true);
		// Change mode shows the step bar at step 2 with the unbind and bind titles. Plain binding
		// shows only the bind title as the message.
		if (changeMode) {
			//show three titles
			activity.onSteps(View.VISIBLE, 2);
			activity.onTitle(ResourceUtil.getString(getContext(), ResUtil.getStringId(activity,
					"slyx_unbind_title")));
			activity.onSecondTitle(ResourceUtil.getString(getContext(), ResUtil.getStringId(activity,
					"slyx_bind_title")));
		} else {
			activity.onMessage(View.VISIBLE, ResourceUtil.getString(getContext(),
					ResUtil.getStringId(activity, "slyx_bind_title")));
		}

		super.onAttachedToWindow();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == ResUtil.getId(activity, "slyx_bind_submit_btn")) {
			if (DeviceUtil.isClickAllowed()) {
				submitBind();
			}
		} else if (view.getId() == ResUtil.getId(activity, "slyx_get_verfiy_code_bt")) {
			// A code request validates only the phone. The username check just needs the session
			// name, filled in by initViews, to be non-empty.
			String username = usernameEdit.getText().toString().trim();
			String phoneNumber = phoneEdit.getText().toString().trim();
			String errorMessage = InputValidator.validatePhone(phoneNumber, activity);
			if (!errorMessage.equals(InputValidator.OK)) {
				activity.onText(errorMessage);
				return;
			}
			if (phoneNumber != null && !phoneNumber.equals("") && username != null && !username.equals("")) {
				// The DeviceUtil.isClickAllowed throttle gates both the code request and the
				// countdown display.
				if (DeviceUtil.isClickAllowed()) {
					vcodeSender = new VcodeSender();
					vcodeSender.requestVerifyCode(activity, username, phoneNumber, RvCodeType.RVCODE_BIND_PHONE_TYPE, vcodeHandler, BindPhoneView.VCODE_WHAT);
					startCountdown();
				}
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		BindPhoneView.detached = true;

		//hide all titles
		activity.onTitleBar(false);
		// Undoes whichever title setup onAttachedToWindow chose, using the same changeMode test.
		if (!changeMode) {
			activity.onMessage(View.GONE, "");
		} else {
			activity.onSteps(View.GONE, 0);
			activity.onTitle("");
			activity.onSecondTitle("");
		}
		super.onDetachedFromWindow();
	}
}
