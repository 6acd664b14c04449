package com.branoro.activity;

import android.content.DialogInterface;

import com.liulishuo.filedownloader.a_2;

class CancelTaskListener implements DialogInterface.OnCancelListener {
    final DownloadUpdateClickListener owner;
    final a_2 task;

    CancelTaskListener(DownloadUpdateClickListener owner, a_2 task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Called when the dialog is cancelled. A plain dismiss does not reach here.
        task.i();
    }
}
