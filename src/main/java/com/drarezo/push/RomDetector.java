/*
 * getRomType reads system properties by reflection on the hidden SystemProperties class. It checks
 * EMUI before MIUI and falls back to OTHER.
 */
package com.drarezo.push;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells the phone maker's system apart by the version property each one sets.
 */
public class RomDetector {

    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";
    private static final String KEY_MIUI_VERSION = "ro.miui.ui.version.name";

    public static RomType getRomType() {
        // A device that sets both properties counts as EMUI.
        if (!TextUtils.isEmpty(getProperty(KEY_EMUI_VERSION))) {
            return RomType.EMUI;
        }
        if (!TextUtils.isEmpty(getProperty(KEY_MIUI_VERSION))) {
            return RomType.MIUI;
        }
        return RomType.OTHER;
    }

    private static String getProperty(String key) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            // get is static, so it is invoked with a null receiver.
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            // Any failure of the reflective lookup gives null, which TextUtils.isEmpty treats like
            // an unset property.
            return null;
        }
    }
}
