/*
 * Thin wrappers over android.util.Log that log every message under one fixed tag; the vararg
 * overloads build their message through format.
 */
package com.branoro.common.sdk.log;

import android.util.Log;

/**
 * The SDK's log: {@code d/i/e(msg)}, {@code d/i/e(tag, msg)} and {@code d(format, args)}.
 */
public final class MLog {
    private static final String TAG = "MLog";

    private MLog() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    /** A tag and a message, or a format ("%s") and its arguments. */
    public static void d(String tagOrFormat, Object... args) {
        // d("Scan", "ok") logs "Scan ok" under the fixed tag, because "Scan" has no '%'; the first
        // argument never becomes the tag.
        Log.d(TAG, format(tagOrFormat, args));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tagOrFormat, Object... args) {
        Log.i(TAG, format(tagOrFormat, args));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tagOrFormat, Object... args) {
        Log.e(TAG, format(tagOrFormat, args));
    }

    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    private static String format(String tagOrFormat, Object... args) {
        // Any '%' switches to String.format, so a literal percent sign in a plain message must be
        // written as %%.
        if (tagOrFormat != null && tagOrFormat.contains("%")) {
            return String.format(tagOrFormat, args);
        }
        // A null first argument becomes the text "null", and each further argument follows after
        // one space.
        StringBuilder sb = new StringBuilder(String.valueOf(tagOrFormat));
        for (Object arg : args) {
            sb.append(' ').append(arg);
        }
        return sb.toString();
    }
}
