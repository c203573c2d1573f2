/*
 * Opens the address stored in the string resource slyx_net_add with an ACTION_VIEW intent whenever
 * the login logo is tapped, using the LoginView's activity to start it.
 */
package com.peldevik.sdk.login.views;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.peldevik.sdk.common.util.ResourceUtil;
import com.peldevik.sdk.utils.ResUtil;

class LogoClickListener implements View.OnClickListener {
	final LoginView loginView;

	@Override
	public void onClick(View view) {
		Uri uri = Uri.parse(ResourceUtil.getString(loginView.activity,
				ResUtil.getStringId(loginView.activity, "slyx_net_add")));
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		loginView.activity.startActivity(intent);
	}

	LogoClickListener(LoginView c) {
		super();
		loginView = c;
	}

}
