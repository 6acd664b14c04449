/*
 * Dialog listener that calls the held DownloadActivity's delete for whatever button it is attached
 * to; it ignores the which argument.
 */
package com.branoro.course.ui;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DownloadActivity activity;

    ConfirmDeleteListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.delete();
    }
}
