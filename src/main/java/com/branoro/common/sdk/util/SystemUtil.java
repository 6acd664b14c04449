/*
 * Reads and changes device and app settings through platform services, falling back to AppConfig
 * values or "" where the platform gives nothing.
 */
package com.branoro.common.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.branoro.config2.AppConfig;

import java.util.Locale;

public final class SystemUtil {
    private SystemUtil() {
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to the version name set in AppConfig when the package info can't be
            // found.
            return AppConfig.versionName;
        }
    }

    public static Locale getCurrentLocale(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // API 24 and later report a list of locales and the first is the preferred one; earlier
        // versions have only the single locale field.
        return Build.VERSION.SDK_INT >= 24 ? config.getLocales().get(0) : config.locale;
    }

    public static void setLanguage(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        // The changed configuration is applied to this context's resources by updateConfiguration,
        // and Locale.setDefault also changes the default locale for the whole process.
        config.setLocale(locale);
        Locale.setDefault(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /** The SIM's phone number, or "" when it can't be read. */
    @SuppressWarnings("MissingPermission")
    public static String getPhoneNumber(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing service and a missing number both come out as "".
            String number = tm == null ? null : tm.getLine1Number();
            return number == null ? "" : number;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** The build's channel (flavour). */
    public static String getAppChannel(Context context) {
        return AppConfig.flavorName;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // False with no active network, with one that is not connected, or with a non-Wi-Fi type
        // such as mobile data.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
