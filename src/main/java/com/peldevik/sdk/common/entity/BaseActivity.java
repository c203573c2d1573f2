/*
 * Base for activities that act as a ViewCallback host and must also implement setLoading.
 */
package com.peldevik.sdk.common.entity;

import android.app.Activity;

import com.peldevik.sdk.common.dialog.ViewCallback;

public abstract class BaseActivity extends Activity implements ViewCallback {

	public abstract void setLoading(boolean isLoading);
}
