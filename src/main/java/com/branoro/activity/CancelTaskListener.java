/*
 * Pauses the given download task when the dialog this listener is registered on is cancelled, so
 * the download stops rather than running on unseen.
 */
package com.branoro.activity;

import android.content.DialogInterface;

import com.liulishuo.filedownloader.BaseDownloadTask;

class CancelTaskListener implements DialogInterface.OnCancelListener {
    final DownloadUpdateClickListener owner;
    final BaseDownloadTask task;

    CancelTaskListener(DownloadUpdateClickListener owner, BaseDownloadTask task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.pause();
    }
}
