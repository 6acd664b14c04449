/*
 * A lazily made single instance turns a string resource or a text into the app's toast. It runs
 * the toast at once on the main thread and posts it to the main looper from any other thread.
 */
package com.branoro.bean;

import android.os.Handler;
import android.os.Looper;

import com.branoro.commonui.CommonApplication;
import com.branoro.config.DialogUtil;

/**
 * Shows the app's toast (config/DialogUtil's layout) from any thread, on the main thread and the application context.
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
        showToast(CommonApplication.getApp().getString(resId));
    }

    public void showToast(final String message) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                DialogUtil.makeToast(CommonApplication.getApp(), message);
            }
        };
        // Comparing loopers tells whether this is the main thread; a posted toast appears later,
        // after the caller has returned.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
