/*
 * Thin wrappers that read a string or a color value from the given Context's resources by resource
 * id.
 */
package com.peldevik.sdk.common.util;

import android.content.Context;

public class ResourceUtil {

	public static String getString(Context context, int stringId) {
			return context.getString(stringId);
	}

	public static int getColor(Context context, int colorId) {
		return context.getResources().getColor(colorId);
	}

}
