package com.branoro.common.sdk.util;

import android.content.Context;

import com.branoro.config2.AppConfig;

import java.io.File;

/**
 * The app's paths and the module server's root URL.
 */
public final class URL {
    /** Root URL of the module server, set by {@link #initUrl(String)}; always ends with '/'. */
    public static String ROOT_URL;
    public static final String APP_VERSION = AppConfig.versionName;
    public static final int APP_BUILD = AppConfig.versionCode;

    /** The app's own storage folder. */
    public static String SD_PATH;
    public static String CACHE_PATH;
    /** Where the asset www.zip is copied. */
    public static String WWW_PATH;
    /** Where www.zip is unpacked (Cordova's shared files). */
    public static String CORDOVA_PATH;
    /** Installed H5 modules, one folder each. */
    public static String MODULE_PATH;
    /** Downloaded module zips. */
    public static String ZIP_PATH;

    private URL() {
    }

    public static void init(Context context, boolean immApiFlag) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        SD_PATH = root.getAbsolutePath();
        CACHE_PATH = SD_PATH + "/cache";
        WWW_PATH = SD_PATH + "/www";
        CORDOVA_PATH = SD_PATH + "/cordova";
        MODULE_PATH = SD_PATH + "/modules";
        ZIP_PATH = SD_PATH + "/zips";
        for (String path : new String[]{CACHE_PATH, WWW_PATH, MODULE_PATH, ZIP_PATH}) {
            new File(path).mkdirs();
        }
    }

    public static void initUrl(String host) {
        ROOT_URL = host == null || host.isEmpty() || host.endsWith("/") ? host : host + "/";
    }

    public static String getModulePath(String identifier) {
        return MODULE_PATH + "/" + identifier;
    }

    /** The URL the web view loads for an installed module. */
    public static String getSDFile(String identifier) {
        return "file://" + getModulePath(identifier) + "/index.html";
    }

    public static String getModuleZipPath(String identifier, String version) {
        return ZIP_PATH + "/" + identifier + "_" + version + ".zip";
    }

    public static String getModuleNativePath(String identifier, String version) {
        return ZIP_PATH + "/" + identifier + "_" + version + ".apk";
    }

    /** A bundle reference from the server made absolute against {@link #ROOT_URL}. */
    public static String getDownloadUrl(String bundle) {
        if (bundle == null || bundle.startsWith("http://") || bundle.startsWith("https://")) {
            return bundle;
        }
        return ROOT_URL + (bundle.startsWith("/") ? bundle.substring(1) : bundle);
    }
}
