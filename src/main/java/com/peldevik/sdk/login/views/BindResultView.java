/*
 * Shows the outcome of binding or unbinding a phone to the account. The constructor fills the
 * support lines from stored base info. It then picks the result message by matching type against
 * two localized title strings and stores the match in resultType. While attached, the view shows
 * the title bar and sends resultType to the callback's message area. Detaching hides both, and the
 * confirm button asks the callback to dismiss.
 */
package com.peldevik.sdk.login.views;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.peldevik.sdk.common.dialog.BaseLayoutView;
import com.peldevik.sdk.common.dialog.ViewCallback;
import com.peldevik.sdk.common.entity.BaseInfoStore;
import com.peldevik.sdk.common.util.ResourceUtil;
import com.peldevik.sdk.utils.ResUtil;

public class BindResultView extends BaseLayoutView {
	TextView resultText;
	TextView line2Text;
	Button confirmButton;
	ViewCallback callback;
	TextView phoneText;
	TextView qqText;
	private Context context;
	/**
	 * The "?" is replaced with the phone number, so phone "123" shows an orange "123" between the
	 * grey parts; the markup is rendered through Html.fromHtml.
	 */
	private final String successText = "<span><font color='#535353'>您的手机</font><font color='#ff7700'>?</font><font color='#535353'>绑定账号成功</font></span> ";
	private final String unbindText = "<span><font color='#535353'>您的账号已与手机</font><font color='#ff7700'>?</font><font color='#535353'>解除绑定</font></span> ";
	/**
	 * Stays empty when type matches neither title, in which case the result and second-line views
	 * keep their layout text.
	 */
	String resultType = "";

	public BindResultView(Context context, ViewCallback callback, String type ,
						  String username , String phone) {
		super(context, ResUtil.getLayoutId(context, "slyx_result_view"));

		this.callback = callback;

		this.context = context;
		confirmButton = (Button) findViewById(ResUtil.getId(
				context, "slyx_result_confirm_bt"));
		confirmButton.setOnClickListener(this);
		line2Text = (TextView) findViewById (ResUtil.getId(
				context, "slyx_rst_line2_1"));

		resultText = (TextView) findViewById(ResUtil.getId(
				context, "slyx_bindunbind_rst"));
		phoneText  = (TextView)findViewById(ResUtil.getId(
				context, "slyx_rst_phone"));
		qqText = (TextView)findViewById (ResUtil.getId (
				context, "slyx_rst_qq"));

		// Cleared first so that each support line shows text only when its stored value is
		// non-empty.
		phoneText.setText ("");
		qqText.setText ("");

		String qq = BaseInfoStore.getBaseInfoA (this.context);
		String hotline = BaseInfoStore.getBaseInfoC (this.context);

		// String.replace swaps every "x" in the localized template for the hotline value, and the
		// QQ line below works the same way.
		if (null != hotline && !"".equals (hotline)) {
			phoneText.setText (ResourceUtil.getString (getContext (),
					ResUtil.getStringId (this.context, "cmge_hotline"))
					.replace ("x" , hotline));
		}
		if (null != qq && !"".equals (qq)) {
			qqText.setText (ResourceUtil.getString (getContext (),
					ResUtil.getStringId (this.context , "slyx_qq"))
					.replace ("x" , qq));
		}

		// type must be non-null, and the comparison with the localized titles ignores case.
		if (type.equalsIgnoreCase(ResourceUtil.getString(getContext(),
				ResUtil.getStringId(context, "slyx_bind_success_title")))) {
			resultType = type;
			String succ = successText.replace("?" , phone);
			resultText.setText (Html.fromHtml(succ));
			// Uses TextView's resource-id overload, so the second line comes from the string
			// resource rather than from literal text.
			line2Text.setText(ResUtil.getStringId (
					context , "slyx_rst_afteryes"));
		} else if (type.equalsIgnoreCase(ResourceUtil.getString(getContext(),
				ResUtil.getStringId(context, "cmge_unbind_success_title")))) {
			resultType = type;
			String unb = unbindText.replace ("?" , phone);
			resultText.setText(Html.fromHtml(unb));
			line2Text.setText(ResUtil.getStringId (
					context , "slyx_rst_afterno"));
		}
	}

	@Override
	protected void onAttachedToWindow() {
		callback.onTitleBar(true);
		callback.onMessage(View.VISIBLE, resultType);
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		callback.onTitleBar(false);
		callback.onMessage(View.GONE, "");
		super.onDetachedFromWindow();
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == ResUtil.getId(context,
				"slyx_result_confirm_bt")) {
			callback.onDismiss();
		}
	}
}
