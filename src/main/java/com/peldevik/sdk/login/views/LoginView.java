/*
 * Builds and drives the account login screen. The constructor merges legacy accounts, loads the
 * last saved account and wires every widget in initViews. If a complete account was saved, it
 * pre-fills the form and may start AutoLoginTask, which later calls login. Two layouts share the
 * view: the account/password form and a quick-start layout. switchLayout toggles them, and
 * startButton's visibility is the marker other methods read to tell which one is showing. The view
 * also handles button clicks, with a two-second guard on the login buttons. It runs an account
 * dropdown popup, captcha fetching through VcodeTask and one-key login through OneKeyLoginTask.
 * Pending requests are kept in fields so setLoading can flag them.
 */
package com.peldevik.sdk.login.views;

import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevik.sdk.account.AccountRecord;
import com.peldevik.sdk.account.LegacyAccountMigrator;
import com.peldevik.sdk.common.constant.SdkConfig;
import com.peldevik.sdk.common.dialog.BaseLayoutView;
import com.peldevik.sdk.common.entity.AccountInfo;
import com.peldevik.sdk.common.entity.BaseActivity;
import com.peldevik.sdk.common.entity.BaseInfoStore;
import com.peldevik.sdk.common.entity.DisplayConfig;
import com.peldevik.sdk.common.entity.LoginResponse;
import com.peldevik.sdk.common.util.BackgroundTask;
import com.peldevik.sdk.common.util.Logger;
import com.peldevik.sdk.common.util.NetworkUtil;
import com.peldevik.sdk.common.util.ResourceUtil;
import com.peldevik.sdk.common.util.ScreenUtil;
import com.peldevik.sdk.login.AutoLoginDialog;
import com.peldevik.sdk.login.LoginActivity;
import com.peldevik.sdk.login.request2.AccountDatabase;
import com.peldevik.sdk.login.request2.AccountStorage;
import com.peldevik.sdk.login.request2.InputValidator;
import com.peldevik.sdk.utils.ResUtil;

import java.util.ArrayList;

public class LoginView extends BaseLayoutView implements
		AdapterView.OnItemClickListener {

	public static final int DIALOG_WIDTH = 440;
	public static final int DIALOG_HEIGHT = RelativeLayout.LayoutParams.WRAP_CONTENT;
	/** Set to stop the running auto-login countdown. */
	public static boolean autoLoginCancelled = false;

	private PopupWindow accountPopup = null;
	private ListView accountListView = null;
	AccountListAdapter accountAdapter = null;
	/**
	 * Backs the dropdown adapter; onItemClick indexes it by list position, so it must match what
	 * the adapter was last given.
	 */
	ArrayList accountList = new ArrayList();
	private boolean useTheme = false;
	/**
	 * Captcha text captured at login time and read by LoginRequest.
	 */
	String loginExtra = "";

	/**
	 * Time of the last accepted login or start click, used by onClick's 2000 ms guard.
	 */
	private long lastClickTime = 0;
	/**
	 * Width of the username row, re-read on each refresh; the popup only takes it when it is first
	 * created.
	 */
	private int popupWidth;

	/**
	 * Order matters here. Legacy accounts are migrated before loadLastAccount reads the stores,
	 * and accountStore is set before initViews because a pre-filled form can auto-login and call
	 * login. Any exception from initViews is printed and the view remains constructed.
	 */
	public LoginView(BaseActivity base, boolean useTheme) {
		super(base, ResUtil.getLayoutId(base, "slyx_login_view"));
		activity = base;
		this.useTheme = useTheme;
		// accounts an older SDK kept join the stores before the list is first read
		new LegacyAccountMigrator().migrate(activity, AccountDatabase.getInstance(activity));
		accountInfo = AccountStorage.loadLastAccount(activity);

		setFocusable(true);

		layoutInflater = LayoutInflater.from(getContext());
		accountStore = AccountDatabase.getInstance(getContext());

		try {
			initViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	BaseActivity activity;
	AccountInfo accountInfo;
	ArrayList savedAccount;
	LayoutInflater layoutInflater;
	AccountDatabase accountStore;

	/**
	 * Checks username, then password, then network, showing the first failure through
	 * activity.onText and stopping there. Only when all pass does it record the captcha text, set
	 * BaseInfoStore.initState to the number of stored accounts and start a LoginRequest. The
	 * request is kept in loginRequest before the activity opens its loading state.
	 */
	void login(String userName, String password) {
		String result = InputValidator.checkUserName(userName, getContext());
		if (result.equals(InputValidator.OK)) {
			result = InputValidator.checkPassword(password, getContext());
			if (!result.equals(InputValidator.OK)) {
				activity.onText(result);
			} else if (!NetworkUtil.isNetworkAvailable(getContext())) {
				activity.onText(ResourceUtil.getString(
						getContext(), ResUtil.getStringId(activity,
								"slyx_no_netwrok_connected")));
			} else {
				// Reads whatever the captcha field holds; if it was never filled this is an empty
				// string.
				loginExtra = verifyCodeInput.getText().toString().trim();
				BaseInfoStore.initState = accountStore.getAllAccounts().size();
				this.loginRequest = new LoginRequest(this, userName, password);
				loginRequest.start();
				activity.onOpen();
			}
		} else {
			activity.onText(result);
		}
	}

	/**
	 * true shows the account and password rows with the register button and hides the quick-start
	 * button and both button rows. false does the reverse. In themed portrait mode the logo
	 * margins move as well, to 20/5 dp for the form and 46/0 dp for quick start.
	 */
	final void switchLayout(boolean state) {
		View accountLayout = findViewById(ResUtil.getId(
				activity, "slyx_account_info_layout"));
		View pwdLayout = findViewById(ResUtil.getId(
				activity, "slyx_login_passm_layout"));
		View buttonLayoutV2 = findViewById(ResUtil.getId(
				activity, "slyx_account_bt_layout_v2"));
		View buttonLayoutV1 = findViewById(ResUtil.getId(
				activity, "slyx_account_bt_layout_v1"));
		if (state) {
			if (useTheme) {
				if (Configuration.ORIENTATION_PORTRAIT == activity.getResources().getConfiguration().orientation) {
					RelativeLayout rel = (RelativeLayout) findViewById(ResUtil
							.getId(activity, "slyx_login_logo_ll"));
					((RelativeLayout.LayoutParams) rel.getLayoutParams()).topMargin = ScreenUtil
							.dpToPx(activity, 20);
					((RelativeLayout.LayoutParams) rel.getLayoutParams()).bottomMargin = ScreenUtil
							.dpToPx(activity, 5);
				}
			}
			accountLayout.setVisibility(View.VISIBLE);
			pwdLayout.setVisibility(View.VISIBLE);
			buttonLayoutV1.setVisibility(View.GONE);
			buttonLayoutV2.setVisibility(View.GONE);
			registerButton.setVisibility(View.VISIBLE);
			startButton.setVisibility(View.GONE);
		} else {
			if (useTheme) {
				if (Configuration.ORIENTATION_PORTRAIT == activity.getResources().getConfiguration().orientation) {
					RelativeLayout rel = (RelativeLayout) findViewById(ResUtil
							.getId(activity, "slyx_login_logo_ll"));
					((RelativeLayout.LayoutParams) rel.getLayoutParams()).topMargin = ScreenUtil
							.dpToPx(activity, 46);
					((RelativeLayout.LayoutParams) rel.getLayoutParams()).bottomMargin = ScreenUtil
							.dpToPx(activity, 0);
				}
			}
			accountLayout.setVisibility(View.GONE);
			pwdLayout.setVisibility(View.GONE);
			buttonLayoutV1.setVisibility(View.VISIBLE);
			buttonLayoutV2.setVisibility(View.VISIBLE);
			registerButton.setVisibility(View.GONE);
			startButton.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Every widget is looked up by resource name through ResUtil before the final pre-fill. This
	 * is required because switchLayout and the auto-login path use registerButton, startButton and
	 * the input fields.
	 */
	private void initViews() {

		logoImage = (ImageView) findViewById(ResUtil.getId(
				activity, "slyx_login_logo_img"));
		logoImage.setOnClickListener(new LogoClickListener(this));
		userIcon = (ImageView) findViewById(ResUtil.getId(
				activity, "slyx_login_user_img"));
		accountInput = (EditText) findViewById(ResUtil.getId(
				activity, "slyx_login_username_et"));
		accountInput.setOnFocusChangeListener(new ImageFocusListener(userIcon));
		accountInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		passwordIcon = (ImageView) findViewById(ResUtil.getId(
				activity, "slyx_login_pass_img"));
		passwordInput = (EditText) findViewById(ResUtil.getId(
				activity, "slyx_login_password_et"));
		passwordInput.setOnFocusChangeListener(new ImageFocusListener(passwordIcon));
		passwordInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		eyeIcon = (ImageView) findViewById(ResUtil.getId(
				activity, "slyx_login_eye_img"));
		eyeIcon.setSelected(false);
		eyeIcon.setBackgroundResource(ResUtil.getDrawableId(
				activity, "slyx_eye_off"));
		eyeIcon.setOnClickListener(new EyeToggleListener(this));

		infoLayout = (RelativeLayout) findViewById(ResUtil.getId(
				activity, "slyx_login_info_layout"));

		submitButton = (Button) findViewById(ResUtil.getId(
				activity, "slyx_login_submit_bt"));
		submitButton.setOnClickListener(this);
		registerButton = (Button) findViewById(ResUtil.getId(
				activity, "slyx_login_reg_bt"));
		registerButton.setOnClickListener(this);
		modifyPasswordText = (TextView) findViewById(ResUtil.getId(
				activity, "slyx_modify_password_tv"));
		modifyPasswordText.setOnClickListener(this);
		contactUsLayout = (LinearLayout) findViewById(ResUtil.getId(
				activity, "slyx_login_contactus_tv1_layout"));
		contactUsText1 = (TextView) findViewById(ResUtil.getId(
				activity, "slyx_login_contactus_tv1"));
		contactUsText1.setOnClickListener(this);
		contactUsText2 = (TextView) findViewById(ResUtil.getId(
				activity, "slyx_login_contactus_tv2"));
		contactUsText2.setOnClickListener(this);
		if (LoginResponse.showContactUs) {
			contactUsText2.setVisibility(View.VISIBLE);
		} else {
			contactUsText2.setVisibility(View.GONE);
		}
		findPasswordText = (TextView) findViewById(ResUtil.getId(
				activity, "slyx_find_password_tv"));
		findPasswordText.setOnClickListener(this);

		startButton = (Button) findViewById(ResUtil.getId(
				activity, "slyx_login_start_bt"));
		startButton.setOnClickListener(this);

		thirdPartyLayout = (RelativeLayout) findViewById(ResUtil
				.getId(activity, "slyx_login_thirdparty_layout"));
		qqText = (TextView) findViewById(ResUtil.getId(
				activity, "slyx_login_qq_tv"));
		qqText.setText("");
		hotlineText = (TextView) findViewById(ResUtil.getId(
				activity, "slyx_login_hotline_tv"));
		hotlineText.setText("");
		// These values fill templates by replacing every character x. For example, a template
		// reading "QQ: x" with value 12345 becomes "QQ: 12345". Each text is left empty when its
		// value is null or empty.
		String qqStr = BaseInfoStore.getBaseInfoA(activity);
		String hotlineStr = BaseInfoStore.getBaseInfoC(activity);
		if (qqStr != null && !"".equals(qqStr)) {
			qqText.setText(ResourceUtil.getString(
					getContext(), ResUtil.getStringId(activity, "slyx_qq"))
					.replace("x", qqStr));
		}
		if (hotlineStr != null && !"".equals(hotlineStr)) {
			hotlineText.setText(ResourceUtil.getString(getContext(),
					ResUtil.getStringId(activity, "cmge_hotline")).replace("x",
					hotlineStr));
		}
		dropContainer = (RelativeLayout) findViewById(ResUtil.getId(
				activity, "slyx_login_down_container"));
		dropContainer.setOnClickListener(this);
		dropArrow = (ImageView) findViewById(ResUtil.getId(
				activity, "slyx_login_down"));
		qqButton = (Button) findViewById(ResUtil.getId(
				activity, "slyx_qq_btn"));
		qqButton.setOnClickListener(this);
		sinaButton = (Button) findViewById(ResUtil.getId(
				activity, "slyx_sina_btn"));
		sinaButton.setOnClickListener(this);
		verifyCodeLayout = (RelativeLayout) findViewById(ResUtil.getId(activity, "slyx_login_vcode_layout"));
		verifyCodeImage = (ImageView) findViewById(ResUtil.getId(activity, "slyx_login_vcode_img"));
		verifyCodeImage.setOnClickListener(this);
		verifyCodeIcon = (ImageView) findViewById(ResUtil.getId(activity, "slyx_login_vcode_icon"));
		verifyCodeInput = (EditText) findViewById(ResUtil.getId(activity, "slyx_login_vcode_et"));
		verifyCodeInput.setOnFocusChangeListener(new ImageFocusListener(verifyCodeIcon));
		progressBar = (ProgressBar) findViewById(ResUtil.getId(activity, "slyx_login_vcode_pbar"));

		// The form is pre-filled and switched to the account layout only when a saved account
		// exists with both a non-empty username and a non-empty password.
		if (accountInfo != null && !accountInfo.userName.equals("")
				&& !accountInfo.password.equals("")) {
			accountInput.setText(accountInfo.userName);
			passwordInput.setText(accountInfo.password);
			switchLayout(true);
			autoLoginIfSaved();
		}
	}

	/**
	 * Auto-login needs three things: remember-me is set, the password is not blank after trimming,
	 * and LoginActivity.directLogin is false.
	 */
	private void autoLoginIfSaved() {
		if (accountInfo.rememberMe && !"".equals(accountInfo.password.trim())
				&& !LoginActivity.directLogin) {
			// The static flag is cleared before the countdown starts so an earlier cancellation
			// cannot stop it. The dialog is created before the task because onProgressUpdate
			// writes into it.
			autoLoginCancelled = false;
			autoLoginDialog = new AutoLoginDialog(activity);
			autoLoginTask = new AutoLoginTask(this);
			autoLoginDialog.show();
			// counts down from 3 seconds before logging in
			autoLoginTask.execute(new Integer[] { 3 });
		}
	}
	/**
	 * Kept so setLoading can pass its flag to a request that is in flight; it stays null until the
	 * first login.
	 */
	BackgroundTask loginRequest;

	/**
	 * Unlike login, this checks only the network before starting OneKeyLoginTask, since no typed
	 * input is used.
	 */
	private void oneKeyLogin() {
		if (!NetworkUtil.isNetworkAvailable(getContext())) {
			activity.onText(ResourceUtil.getString(getContext(),
					ResUtil.getStringId(activity, "slyx_no_netwrok_connected")));
		} else {
			this.oneKeyRequest = new OneKeyLoginTask(this);
			this.oneKeyRequest.start();
			activity.onOpen();
		}
	}

	/**
	 * Fills the account dropdown: saved accounts newest first, otherwise the
	 * stored account records.
	 */
	private void refreshAccountList() {
		popupWidth = findViewById(ResUtil.getId(activity,
				"slyx_login_user_layout")).getWidth();
		// The same list instance is cleared and refilled so the adapter can keep its reference.
		// Saved accounts are read in reverse: saved [a, b, c] becomes [c, b, a]. Stored records
		// keep their order. With neither, the dropdown container stops taking clicks.
		accountList.clear();
		ArrayList savedAccounts = AccountStorage.loadAccounts(activity, true);
		if (savedAccounts.size() > 0) {
			dropContainer.setClickable(true);
			for (int i = savedAccounts.size() - 1; i >= 0; i--) {
				AccountInfo saved = (AccountInfo) savedAccounts.get(i);
				accountList.add(new AccountInfo(saved.userName, saved.password, 1));
			}
		} else {
			ArrayList records = accountStore.getRecentAccounts();
			if (records.size() > 0) {
				dropContainer.setClickable(true);
				for (int i = 0; i < records.size(); i++) {
					AccountRecord record = (AccountRecord) records.get(i);
					accountList.add(new AccountInfo(record.loginName, record.password, 1));
				}
			} else {
				dropContainer.setClickable(false);
			}
		}
		if (accountAdapter == null) {
			accountAdapter = new AccountListAdapter(this, accountList);
		} else {
			accountAdapter.setAccounts(accountList);
		}
		if (accountListView == null) {
			accountListView = new ListView(activity);
		}
		accountListView.setDivider(new ColorDrawable(-14671838));
		accountListView.setCacheColorHint(-13553357);
		accountListView.setOnItemClickListener(this);
		accountListView.setDividerHeight(2);
		accountListView.setAdapter(accountAdapter);
		// The popup is built once with the width read on its first refresh; later refreshes only
		// reset its listeners and background.
		if (accountPopup == null) {
			accountPopup = new PopupWindow(accountListView, popupWidth,
					RelativeLayout.LayoutParams.WRAP_CONTENT, true);
		}
		accountPopup.setFocusable(true);
		accountPopup.setOutsideTouchable(true);
		accountPopup.setBackgroundDrawable(getResources().getDrawable(
				ResUtil.getDrawableId(activity, "slyx_input_down")));
		accountPopup.setOnDismissListener(new ArrowDismissListener(this));
	}

	RelativeLayout verifyCodeLayout;
	ImageView verifyCodeImage;
	private EditText verifyCodeInput;
	private ImageView verifyCodeIcon;
	ProgressBar progressBar;

	/**
	 * Shows the progress bar before starting VcodeTask. This is reached both from a click on the
	 * captcha image and from LoginRequest after a -1 failure.
	 */
	final void getVcode() {

		Logger.logError("vcode img clicked");
		this.progressBar.setVisibility(ProgressBar.VISIBLE);
		new VcodeTask(this).start();
	}

	BackgroundTask oneKeyRequest;

	AsyncTask autoLoginTask;

	AutoLoginDialog autoLoginDialog;

	/**
	 * Forwards the flag to whichever requests have been started through setSkipUi; either field
	 * may still be null and is then skipped.
	 */
	@Override
	public void setLoading(boolean loading) {
		if (loginRequest != null) {
			Logger.error("Login Request is going to be cancelled");
			loginRequest.setSkipUi(loading);
		}
		if (oneKeyRequest != null) {
			Logger.error("OneKeyGame Request is going to be cancelled");
			oneKeyRequest.setSkipUi(loading);
		}
	}

	/**
	 * Returns true only when it switches back to quick start. That happens when the form is
	 * showing, no saved account was loaded and the account field is blank after trimming.
	 */
	public boolean restoreDefaultView() {
		boolean flag = false;

		if (startButton.getVisibility() != View.VISIBLE)
			if (accountInfo == null) {
				if (accountInput.getText().toString().trim().equals("")) {
					switchLayout(false);
					flag = true;
				}
			}
		return flag;
	}

	private ImageView logoImage;
	private ImageView userIcon;
	private ImageView passwordIcon;
	ImageView eyeIcon;
	private RelativeLayout infoLayout;
	EditText accountInput;
	EditText passwordInput;
	Button submitButton;
	Button registerButton;
	TextView modifyPasswordText;
	TextView findPasswordText;
	TextView contactUsText1;
	TextView contactUsText2;
	Button startButton;

	LinearLayout contactUsLayout;

	private RelativeLayout thirdPartyLayout;
	private TextView qqText;
	private TextView hotlineText;
	private RelativeLayout dropContainer;
	ImageView dropArrow;

	private Button sinaButton;
	private Button qqButton;

	/**
	 * Relies on accountPopup built by refreshAccountList, which onClick always calls first.
	 */
	public void showDropdown() {

		RelativeLayout input_layout = (RelativeLayout) findViewById(ResUtil
				.getId(activity, "slyx_login_user_layout"));
		if (dropArrow != null) {
			dropArrow.setBackgroundResource(ResUtil.getDrawableId(
					activity, "slyx_arrow_down_sel"));
		}
		accountPopup.showAsDropDown(input_layout, 0, RelativeLayout.LayoutParams.WRAP_CONTENT);
	}

	public void hideDropdown() {
		accountPopup.dismiss();
	}

	/**
	 * In themed mode the window is sized to 300 x 470 dp in portrait or 469 x 330 dp in landscape.
	 * The height is capped at the display height, so if 470 dp comes to more pixels than the
	 * screen has, the screen height is used. The 5 top margins are raw pixels, not dp.
	 */
	@Override
	protected void onAttachedToWindow() {
		if (useTheme) {
			activity.setTheme(ResUtil.getStyleId(
					activity, "slyx_DialogTheme"));
			RelativeLayout rel = (RelativeLayout) findViewById(ResUtil.getId(
					activity, "slyx_login_user_layout"));
			((RelativeLayout.LayoutParams) rel.getLayoutParams()).topMargin = 5;
			rel = (RelativeLayout) findViewById(ResUtil.getId(
					activity, "slyx_login_passm_layout"));
			((RelativeLayout.LayoutParams) rel.getLayoutParams()).topMargin = 5;
			Display d = activity.getWindowManager().getDefaultDisplay();
			android.view.WindowManager.LayoutParams lp = activity.getWindow()
					.getAttributes();

			if (Configuration.ORIENTATION_PORTRAIT == activity.getResources().getConfiguration().orientation) {
				lp.height = ScreenUtil.dpToPx(activity, 470);
				if (lp.height > d.getHeight()) {
					lp.height = d.getHeight();
				}
				lp.width = ScreenUtil.dpToPx(activity, 300);
			} else {
				((RelativeLayout.LayoutParams) logoImage.getLayoutParams()).topMargin = ScreenUtil
						.dpToPx(activity, 10);

				lp.height = ScreenUtil.dpToPx(activity, 330);
				if (lp.height > d.getHeight()) {
					lp.height = d.getHeight();
				}
				lp.width = ScreenUtil.dpToPx(activity, 469);
			}
			activity.getWindow().setAttributes(lp);
		}
		activity.onTitleBar(false);
		// Paired with setLoading(false) in onDetachedFromWindow.
		activity.setLoading(true);

		if (DisplayConfig.displayMode == 0) {
			if (DisplayConfig.titleMode == 1) {
				activity.onTitleBar(true);
				activity.onMessage(
						View.VISIBLE,
						ResourceUtil.getString(getContext(),
								ResUtil.getStringId(activity, "slyx_login_title")));
			} else if (DisplayConfig.titleMode == 0) {
				activity.onTitleBar(false);
			}
		}
		logoImage.setVisibility(View.VISIBLE);

		// When either third-party login is enabled, its row is shown and each button follows its
		// own flag. Otherwise the contact row is shown instead.
		if (SdkConfig.qqLoginEnabled || SdkConfig.sinaLoginEnabled) {
			thirdPartyLayout.setVisibility(View.VISIBLE);
			contactUsLayout.setVisibility(View.GONE);
			if (LoginResponse.showContactUs) {
				contactUsText2.setVisibility(View.VISIBLE);
			} else {
				contactUsText2.setVisibility(View.GONE);
			}
			infoLayout.setVisibility(View.VISIBLE);
			if (SdkConfig.qqLoginEnabled) {
				qqButton.setVisibility(View.VISIBLE);
			} else {
				qqButton.setVisibility(View.GONE);
			}
			if (SdkConfig.sinaLoginEnabled) {
				sinaButton.setVisibility(View.VISIBLE);
			} else {
				sinaButton.setVisibility(View.GONE);
			}
		} else {
			thirdPartyLayout.setVisibility(View.GONE);
			contactUsLayout.setVisibility(View.VISIBLE);
			contactUsText2.setVisibility(View.GONE);
			infoLayout.setVisibility(View.VISIBLE);
		}

		// Runs last, so contact mode 1 hides both contact items whichever branch ran above.
		if (DisplayConfig.contactMode == 1) {
			contactUsLayout.setVisibility(View.GONE);
			contactUsText2.setVisibility(View.GONE);
		}
		postInvalidate();
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Undoes the attach-time changes: common theme, loading off and title bar back on.
		activity.setTheme(ResUtil.getStyleId(
				activity, "slyx_commonTheme"));
		activity.setLoading(false);
		activity.onTitleBar(true);
		super.onDetachedFromWindow();
	}

	/**
	 * Each branch compares the clicked view's id with an id resolved by name. Submit and start
	 * share one 2000 ms guard. For example, with lastClickTime at 10000, a click at 11500 (1500 ms
	 * later) is ignored and a click at 12100 proceeds.
	 */
	@Override
	public void onClick(View view) {
		int btId = view.getId();
		long currentTime = System.currentTimeMillis();
		if (btId == ResUtil.getId(activity,
				"slyx_login_submit_bt")) {
			if ((currentTime - lastClickTime) > 2000) {
				// While quick start is showing, submit only reveals the form. It does not update
				// lastClickTime, so a real login can follow at once.
				if (startButton.getVisibility() == View.VISIBLE) {
					switchLayout(true);
				} else {
					lastClickTime = currentTime;
					login(
							accountInput.getText().toString().trim(),
							passwordInput.getText().toString().trim());
				}
			}
		} else if (btId == ResUtil.getId(activity,
				"slyx_login_start_bt")) {
			if ((currentTime - lastClickTime) > 2000) {
				lastClickTime = currentTime;
				oneKeyLogin();
			}
		} else if (btId == ResUtil.getId(activity,
				"slyx_login_reg_bt")) {
			Logger.error("registr");
			activity.onView(new RegisterView(activity,
					contentView.getWidth(), contentView.getHeight()));
		} else if (btId == ResUtil.getId(activity,
				"slyx_modify_password_tv")) {
			activity.onView(new ModifyPasswordView(activity,
					accountInput.getText().toString().trim(), true));
		} else if (btId == ResUtil.getId(activity,
				"slyx_find_password_tv")) {
			activity.onView(new FindPasswordView(activity));
		} else if (btId == ResUtil.getId(activity,
				"slyx_login_contactus_tv1")) {
			activity.onView(new CustomerServiceView(activity));
		} else if (btId == ResUtil.getId(activity,
				"slyx_login_contactus_tv2")) {
		} else if (btId == ResUtil.getId(activity,
				"slyx_login_down_container")) {
			// The list is rebuilt on every tap. The popup closes if it is already open or if there
			// are no accounts, and opens otherwise.
			refreshAccountList();
			if (accountPopup.isShowing() || accountList.size() == 0) {
				hideDropdown();
			} else {
				showDropdown();
			}
		} else if (btId == ResUtil.getId(activity, "slyx_login_vcode_img")) {
			getVcode();
		} else if (btId == ResUtil.getId(activity,
				"slyx_qq_btn")) {
		} else if (btId == ResUtil.getId(activity,
				"slyx_sina_btn")) {
		}
	}

	/**
	 * Fills both fields from the chosen entry and closes the popup; it does not start a login.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		AccountInfo account = (AccountInfo) accountList.get(position);
		String userName = account.userName;
		String password = account.password;
		accountInput.setText(userName);
		passwordInput.setText(password);
		hideDropdown();
	}
}
