/*
 * Thin wrappers that resolve a resource id at runtime from its name and type, always in the
 * context's own package.
 */
package com.peldevik.sdk.utils;

import android.content.Context;

/**
 * Looks a resource id up by its name, so the SDK needs no generated R class.
 */
public class ResUtil {

	public static int getId(Context context, String name) {
		return getResId(context, name, "id");
	}

	public static int getLayoutId(Context context, String name) {
		return getResId(context, name, "layout");
	}

	public static int getStringId(Context context, String name) {
		return getResId(context, name, "string");
	}

	public static int getDrawableId(Context context, String name) {
		return getResId(context, name, "drawable");
	}

	public static int getAnimId(Context context, String name) {
		return getResId(context, name, "anim");
	}

	public static int getColorId(Context context, String name) {
		return getResId(context, name, "color");
	}

	public static int getStyleId(Context context, String name) {
		return getResId(context, name, "style");
	}

	private static int getResId(Context context, String name, String type) {
		// getIdentifier returns 0 when nothing matches, such as a misspelled name, so callers get
		// 0 rather than an exception. The lookup uses the context's package name, so the resources
		// must be packaged with the host app.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
