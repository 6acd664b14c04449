/*
 * Reads and writes simple values in one private preferences file named SP_SETTING. Puts and typed
 * gets share a lazily cached SharedPreferences object, filled from the first context passed. Each
 * write commits synchronously and returns whether it succeeded.
 */
package com.branoro.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

/**
 * 配置项首选项工具类
 */
public class PreferenceUtil {

	private static final String PREFS_NAME = "SP_SETTING";

	/**
	 * Cached from whichever context is passed first; remove, clear, contains and getAll skip the
	 * cache but use the same file.
	 */
	private static SharedPreferences prefs;

	/**
	 * Dispatches on the value's runtime type. The String.valueOf-and-parse round trip stores the
	 * same value: Integer 42 becomes "42" and is parsed back to 42. A null value, a Set or any
	 * other type matches no write and returns false with nothing stored.
	 */
	public static boolean putValue(Context context, String key, Object value) {
		boolean tag = false;
		if (prefs == null)
			prefs = context.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = prefs.edit();
		if (value instanceof String) {
			tag = editor.putString(key, String.valueOf(value)).commit();

		} else if (value instanceof Boolean) {
			tag = editor.putBoolean(key, Boolean.parseBoolean(String
					.valueOf(value))).commit();
		} else if (value instanceof Float) {
			tag = editor.putFloat(key, Float.parseFloat(String.valueOf(value)))
					.commit();
		} else if (value instanceof Integer) {
			tag = editor
					.putInt(key, Integer.parseInt(String.valueOf(value)))
					.commit();
		} else if (value instanceof Long) {
			tag = editor.putLong(key, Long.parseLong(String.valueOf(value)))
					.commit();
		} else if (value instanceof Set) {
			new IllegalArgumentException("Value can not be Set object!");
		}

		return tag;
	}

	/**
	 * Typed getters return defValue when the key is absent. A key stored with another type makes
	 * SharedPreferences throw ClassCastException.
	 */
	public static boolean getBoolean(Context context, String key,
			boolean defValue) {
		if (prefs == null)
			prefs = context.getSharedPreferences(PREFS_NAME, 0);
		return prefs.getBoolean(key, defValue);
	}

	public static String getString(Context context, String key, String defValue) {
		if (prefs == null)
			prefs = context.getSharedPreferences(PREFS_NAME, 0);
		return prefs.getString(key, defValue);
	}

	public static Float getFloat(Context context, String key, float defValue) {
		if (prefs == null)
			prefs = context.getSharedPreferences(PREFS_NAME, 0);

		return prefs.getFloat(key, defValue);
	}

	public static int getInt(Context context, String key, int defValue) {
		if (prefs == null)
			prefs = context.getSharedPreferences(PREFS_NAME, 0);
		return prefs.getInt(key, defValue);
	}

	public static long getLong(Context context, String key, long defValue) {
		if (prefs == null)
			prefs = context.getSharedPreferences(PREFS_NAME, 0);
		return prefs.getLong(key, defValue);
	}

	public static boolean remove(Context context, String key) {
		// Commits synchronously, so the return value reports whether the removal was written.
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, 0).edit();
		editor.remove(key);
		return editor.commit();
	}

	public static boolean clear(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, 0).edit();
		editor.clear();
		return editor.commit();
	}

	public static boolean contains(Context context, String key) {
		return context.getSharedPreferences(PREFS_NAME, 0).contains(key);
	}

	/**
	 * The map holds every key in the file, including values written by putValue, whatever their
	 * types.
	 */
	public static Map<String, ?> getAll(Context context) {
		return context.getSharedPreferences(PREFS_NAME, 0).getAll();

	}
}
