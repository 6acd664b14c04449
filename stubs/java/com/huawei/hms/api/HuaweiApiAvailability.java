package com.huawei.hms.api;

import android.app.Activity;

/**
 * Stand-in for the Huawei HMS push client (HMS 2.x). The stand-in's connection never fails, so no
 * error waits on the user and there is no HMS resolution screen to show.
 */
public class HuaweiApiAvailability {

    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    public void resolveError(Activity activity, int errorCode, int requestCode) {
    }
}
