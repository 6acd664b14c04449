package com.branoro.commonui.util;

import android.content.Context;

import org.json.JSONObject;

/**
 * Holds, on the app side, the extras and the scan extras meant for the next module page until
 * IPluginImpl.initScan hands them over to PluginBean.
 */
public class PluginUtil {
    private static PluginUtil instance;
    private JSONObject extras;
    private String scanExtras;

    private PluginUtil() {
    }

    public static synchronized PluginUtil getInstance(Context context) {
        if (instance == null) {
            instance = new PluginUtil();
        }
        return instance;
    }

    public JSONObject getExtras() {
        return extras;
    }

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    public String getScanExtras() {
        return scanExtras;
    }

    public void setScanExtras(String scanExtras) {
        this.scanExtras = scanExtras;
    }
}
