package com.branoro.bean;

import com.branoro.commonui.CommonApplication;
import com.branoro.config.DialogUtil;

/**
 * Shows the app's toast (config/DialogUtil's layout) from anywhere, on the application context.
 */
public class ToastBean {
    private static ToastBean instance;

    public static ToastBean getInstance() {
        if (instance == null) {
            instance = new ToastBean();
        }
        return instance;
    }

    public void showToast(int resId) {
        DialogUtil.makeToast(CommonApplication.getApp(), resId);
    }

    public void showToast(String message) {
        DialogUtil.makeToast(CommonApplication.getApp(), message);
    }
}
