/*
 * Writes Android log lines under a fixed or a given tag, but only while DebugSwitch reports
 * enabled. Every public method ends in debug or errorWithTag, and both hold that check.
 */
package com.peldevik.sdk.common.util;

import android.util.Log;

import java.lang.reflect.Array;

public class Logger {

    private static final String TAG = "example_sdk";

    public static void logError(String tag, String message) {
        errorWithTag(tag, message + "");
    }

    public static void logError(String message) {
        error(message + "");
    }

    /**
     * Arrays are printed element by element through reflection, so primitive arrays work too: an
     * int array {1, 2} logs as "int[] [ 1, 2 ]". Nested arrays show only their default toString.
     */
    public static void debug(Object object) {
        if (!DebugSwitch.getInstance().isEnabled())
            return;
        String msg = "";
        if (object == null) {
            msg = "null";
        } else {
            Class clazz = object.getClass();
            if (clazz.isArray()) {
                StringBuilder builder = new StringBuilder(clazz.getSimpleName());
                builder.append(" [ ");
                int length = Array.getLength(object);
                for (int i = 0; i < length; i++) {
                    if (i != 0) {
                        builder.append(", ");
                    }
                    builder.append(Array.get(object, i));
                }
                builder.append(" ]");
                msg = builder.toString();
            } else {
                msg = object + "";
            }
        }
        Log.d(TAG, msg);
    }

    public static void error(String message) {
        errorWithTag(TAG, message);
    }

    /**
     * Appending an empty string turns a null message into the text "null" before it reaches Log.e.
     */
    public static void errorWithTag(String tag, String message) {
        if (!DebugSwitch.getInstance().isEnabled())
            return;
        Log.e(tag, message+"");
    }

}
