/*
 * Collects device, app and network facts from Android system services and build constants. Each
 * fact comes from a static getter that returns a string, a time or null. The three build*Json
 * methods call those getters and put the results under fixed snake_case keys in a new JSONObject;
 * they differ only in which keys they include. Calls share no state beyond the default channel
 * constant and need no order, since each getter reads the platform again. Most getters swallow
 * lookup failures and fall back to a default, an empty string or null.
 */
package com.branoro.mideacountlysdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {

    /**
     * Returned by getChannel only when reading the application metadata throws, for example when
     * the app declares no meta-data at all and metaData is null.
     */
    private static String defaultChannel = "示例内部";

    /**
     * get channel
     */
    public static String getChannel(Context context) {
        String channelName = defaultChannel;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // The channel comes from a manifest meta-data entry under this key; if meta-data
            // exists but lacks the key, getString yields null, and that null replaces the default.
            String channelNameKey = "com.branoro.countly.channel";
            channelName = appInfo.metaData.getString(channelNameKey);
        } catch (Exception e) {
        }
        return channelName;
    }

    /**
     * <p>
     * 需要加的权限
     * <uses-permission android:name="android.permission.ACCESS_NETWORK_STATE"/>
     * </p>
     * <p/>
     * return 2G/3G/4G/WIFI
     */
    public static String getNetworkType(Context context) {
        // Stays null for active networks that are neither Wi-Fi nor mobile, such as Ethernet, and
        // for mobile subtypes not listed in the switch below, such as any newer than LTE.
        String netType = null;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null active network means no connection at all, which is reported as "outofnetwork"
        // rather than null.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null) {
            int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = "WIFI";
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                int nSubType = networkInfo.getSubtype();
                // Mobile subtypes are mapped to generations by case grouping; for example an HSPA
                // connection falls in the second group and yields "3G".
                switch (nSubType) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        netType = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        netType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netType = "4G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        netType = "未知网络";
                        break;
                }
            }
        } else {
            netType = "outofnetwork";
        }

        return netType;
    }

    /**
     * get SIM卡的MCC+MNC
     */
    public static String getImsiPrefix(Context context) {
        String imsi = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The permission is checked before getSubscriberId is called, so without
            // READ_PHONE_STATE the id is never requested.
            if (telephonyManager != null && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                imsi = telephonyManager.getSubscriberId();
                // Keeps only the first five characters of the subscriber id: an id
                // "123456789012345" gives "12345", while an id shorter than five characters is
                // returned whole.
                if (imsi != null && imsi.length() >= 5)
                    imsi = imsi.substring(0, 5);
            }
        } catch (Exception e) {
        }
        // A missing permission, an absent telephony service and any exception all end as the empty
        // string, never null.
        return imsi == null ? "" : imsi;
    }

    /**
     * get os type
     */
    public static String getOsType() {

        return "android";
    }

    /**
     * get os version
     */
    public static String getOsVersion() {

        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {

        return Build.MODEL;
    }

    /**
     * get device resolution
     */
    public static String getScreenResolution(Context context) {

        final Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        // Width and height in pixels are joined by a comma; a 1080 by 1920 display gives
        // "1080,1920".
        return dm.widthPixels + "," + dm.heightPixels;
    }

    /**
     * get screen density
     */
    public static String getDensityLabel(Context context) {
        String densityVal = "";
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int densityDpi = dm.densityDpi;

        // DENSITY_400 is tested on its own before the nested switch, and any other value falls to
        // the inner switch. A density matching no case, such as 560, leaves the empty string,
        // while 480 gives "XXHDPI".
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_400:
                densityVal = "XMHDPI";
                break;
            default:
                switch (densityDpi) {

                    case DisplayMetrics.DENSITY_XXXHIGH:
                        densityVal = "XXXHDPI";
                        break;
                    case DisplayMetrics.DENSITY_XXHIGH:
                        densityVal = "XXHDPI";
                        break;
                    case DisplayMetrics.DENSITY_TV:
                        densityVal = "TVDPI";
                        break;
                    case DisplayMetrics.DENSITY_XHIGH:
                        densityVal = "XHDPI";
                        break;
                    case DisplayMetrics.DENSITY_HIGH:
                        densityVal = "HDPI";
                        break;
                    case DisplayMetrics.DENSITY_MEDIUM:
                        densityVal = "MDPI";
                        break;
                    case DisplayMetrics.DENSITY_LOW:
                        densityVal = "LDPI";
                        break;
                }
                break;
        }
        return densityVal;
    }

    /**
     * get operatorname
     */
    public static String getOperatorName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = "";
        if (telephonyManager != null) {
            operator = telephonyManager.getNetworkOperatorName();
        }
        // An absent telephony service, a null name and an empty name all become the empty string.
        return operator == null || operator.length() == 0 ? "" : operator;
    }

    public static String getLocale() {
        Locale locale = Locale.getDefault();
        // Language and country codes are joined by an underscore, e.g. "en_US"; a locale without a
        // country gives "en_".
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    public static String getVersionName(Context context) {
        // The default survives only when the package lookup throws NameNotFoundException;
        // getVersionCode follows the same rule with 1.
        String versionName = "1.0";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (NameNotFoundException e) {
        }
        return versionName;
    }

    public static String getVersionCode(Context context) {
        int versionCode = 1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (NameNotFoundException e) {
        }
        // The int version code is returned as its decimal string, so 42 gives "42".
        return String.valueOf(versionCode);
    }

    public static String getAppName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (NameNotFoundException e) {
            applicationInfo = null;
        }
        String packageName = getPackageName(context);

        // A package name containing ".test" anywhere gets a fixed suffix appended to the label, so
        // test builds report a distinct app name.
        if (packageName.contains(".test")) {
            return packageManager.getApplicationLabel(applicationInfo) + "测试";
        } else {
            return (String) packageManager.getApplicationLabel(applicationInfo);
        }


    }

    /**
     * get packagename
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceImei(Context context) {
        // Without the phone-state permission, or from Android 10 on, the platform refuses the id:
        // null leaves device_imei out of the payload.
        String deviceId = null;
        try {
            deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
        }
        return deviceId;
    }

    public static long getCurrentTimeMillis() {

        return System.currentTimeMillis();
    }

    public static String getActivityName(Activity activity) {

        return activity.getLocalClassName();
    }

    public static String getIpAddress() {

        String ipv4 = null;
        try {
            // Every interface is scanned, and the break below leaves only the address loop of the
            // current interface. So a later interface with a qualifying address overwrites an
            // earlier one's.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface nif = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = nif.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress mInetAddress = enumIpAddr.nextElement();
                    if (!(mInetAddress instanceof Inet6Address) && !"127.0.0.1".equals(mInetAddress.getHostAddress())) {
                        ipv4 = mInetAddress.getHostAddress();
                        break;
                    }
                }
            }
        } catch (SocketException ex) {
            Log.i("DeviceInfo", "SocketException");
            ex.printStackTrace();
        }

        return ipv4;
    }

    /**
     * Builds the widest payload: app, install channel, OS, network, device and IP fields, plus an
     * empty error field. JSONObject.put with a null value removes the key, so a null network type
     * or IP address is left out in the same way as the IMEI.
     */
    public static JSONObject buildActionCreateJson(Context context) {

        JSONObject object = new JSONObject();
        try {
            object.put("app_name", getAppName(context));
            object.put("app_version", getVersionName(context));
            // Milliseconds since the epoch, taken when the payload is built.
            object.put("action_create_time", getCurrentTimeMillis());
            object.put("action_erro", "");
            object.put("install_way", getChannel(context));
            object.put("opt_system_version", getOsVersion());
            object.put("opt_system_type", getOsType());
            object.put("network_type", getNetworkType(context));
            // The network_operator key carries the five-character subscriber-id prefix from
            // getImsiPrefix, not the display name from getOperatorName.
            object.put("network_operator", getImsiPrefix(context));
            object.put("device_resolution", getScreenResolution(context));
            object.put("device_brand", getDeviceBrand());
            object.put("device_type", getDeviceModel());
            object.put("ip_address", getIpAddress());
            object.put("device_imei", getDeviceImei(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * A device-only payload with app name and version, brand, model, IMEI, resolution and time,
     * and no OS or network fields.
     */
    public static JSONObject buildDeviceInfoJson(Context context) {
        JSONObject object = new JSONObject();
        try {
            object.put("app_name", getAppName(context));
            object.put("app_version", getVersionName(context));
            object.put("device_brand", getDeviceBrand());
            object.put("device_type", getDeviceModel());
            object.put("device_imei", getDeviceImei(context));
            object.put("device_resolution", getScreenResolution(context));
            object.put("action_create_time", getCurrentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }


    /**
     * Adds OS and network fields to the device payload, but leaves out the channel, IP address and
     * error field that buildActionCreateJson carries.
     */
    public static JSONObject buildFullInfoJson(Context context) {
        JSONObject object = new JSONObject();
        try {
            object.put("opt_system_type", getOsType());
            object.put("opt_system_version", getOsVersion());
            object.put("network_type", getNetworkType(context));
            object.put("network_operator", getImsiPrefix(context));
            object.put("app_name", getAppName(context));
            object.put("app_version", getVersionName(context));
            object.put("device_brand", getDeviceBrand());
            object.put("device_type", getDeviceModel());
            object.put("device_imei", getDeviceImei(context));
            object.put("device_resolution", getScreenResolution(context));
            object.put("action_create_time", getCurrentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
