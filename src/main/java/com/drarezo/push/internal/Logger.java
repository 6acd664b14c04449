/*
 * Logcat helpers under the tag push; each writes only when PushSdk.isEnabled() is true, that is
 * after init and setEnabled(true), so nothing is logged before init.
 */
package com.drarezo.push.internal;

import android.util.Log;

public class Logger {
    private static final String TAG = "push";

    public static void debug(String msg) {
        if (PushSdk.isEnabled()) {
            Log.d(TAG, msg);
        }
    }

    public static void error(String msg) {
        if (PushSdk.isEnabled()) {
            Log.e(TAG, msg);
        }
    }


    public static void info(String msg) {
        if (PushSdk.isEnabled()) {
            Log.i(TAG, msg);
        }
    }
}
