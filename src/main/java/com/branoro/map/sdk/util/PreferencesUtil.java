package com.branoro.map.sdk.util;

import android.content.Context;

/**
 * String values the map SDK keeps across starts, in its own preferences file.
 */
public class PreferencesUtil {
    private static final String PREFS_NAME = "map_sdk_preferences";

    public static void setValue(Context context, String key, String value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getValue(Context context, String key, String defValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
