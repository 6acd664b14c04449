package com.branoro.activity;

import android.content.DialogInterface;

class AlertClickListener implements DialogInterface.OnClickListener {
    final ShowAlertRunnable dialogRunnable;

    AlertClickListener(ShowAlertRunnable dialogRunnable) {
        this.dialogRunnable = dialogRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog closes on every click. The activity finishes only when finishOnClick
        // was set.
        dialog.dismiss();
        if (dialogRunnable.finishOnClick) {
            dialogRunnable.activity.finish();
        }
    }
}
