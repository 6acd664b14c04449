/*
 * Dialog button handler that finishes the splash activity on any click, ignoring which button was
 * pressed.
 */
package com.branoro.activity;

import android.content.DialogInterface;

class ExitClickListener  implements DialogInterface.OnClickListener{
    final SplashActivity activity;
    ExitClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
