/*
 * Finishes VideoPlayActivity when a dialog button it is attached to is pressed; which button it
 * was is not checked.
 */
package com.branoro.course.ui;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final VideoPlayActivity activity;

    ExitConfirmListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
