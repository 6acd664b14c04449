/*
 * Dialog button handler that passes the splash activity to
 * AppUtil.startInstalledAppDetailsActivity and then finishes that activity, whichever button was
 * pressed.
 */
package com.branoro.activity;

import android.content.DialogInterface;

import com.branoro.utils.AppUtil;

class AppDetailsClickListener implements DialogInterface.OnClickListener {
    final SplashActivity activity;
    AppDetailsClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtil.startInstalledAppDetailsActivity(activity);
        activity.finish();
    }
}
