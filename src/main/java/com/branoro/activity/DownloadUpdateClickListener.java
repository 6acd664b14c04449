/*
 * On the update dialog's confirm button, builds the download task for the new package, shows a
 * progress dialog on the activity and starts the download.
 */
package com.branoro.activity;

import android.content.DialogInterface;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.branoro.common.sdk.util.URL;
import com.branoro.config.DialogUtil;
import com.branoro.map.sdk.MapSDK;
import com.branoro.map.sdk.model.VersionInfo;

class DownloadUpdateClickListener implements DialogInterface.OnClickListener {
  final ModuleWebActivity activity;
  final VersionInfo       info;

  DownloadUpdateClickListener(ModuleWebActivity activity, VersionInfo info) {
    this.activity = activity;
    this.info = info;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    // A version of "2.1" gives "AppUpdate2.1.apk", which is written under URL.CACHE_PATH.
    String newFileName = "AppUpdate" + info.getVersion() + ".apk";
    BaseDownloadTask task = MapSDK.getUpdateAppTask(info.getBundle(), URL.CACHE_PATH, newFileName);
    // Kept in the activity's field rather than a local. createProgressDialog returns it
    // non-cancelable, and the lines below override that.
    activity.mProgressDialog =
        DialogUtil.createProgressDialog(activity.activity, info.getVersion());
    activity.mProgressDialog.setCanceledOnTouchOutside(false);
    // Only an optional update may be cancelled; cancelling hands the task to CancelTaskListener
    // together with this listener.
    activity.mProgressDialog.setCancelable(!info.isForceUpdate());
    activity.mProgressDialog.setOnCancelListener(new CancelTaskListener(this, task));
    activity.mProgressDialog.show();
    // Started only once the progress dialog is showing.
    task.start();
  }
}
