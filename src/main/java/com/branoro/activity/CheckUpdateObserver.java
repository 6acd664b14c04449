/*
 * Receives an update-check response and passes its latest version to the activity's download
 * dialog; failures are only logged.
 */
package com.branoro.activity;

import com.drarezo.http.result.Result;
import com.branoro.common.sdk.log.MLog;
import com.branoro.map.sdk.model.VersionInfo;
import com.branoro.map.sdk.rest.result.CheckUpdate;
import com.branoro.map.sdk.rest.result.MapObserver;

class CheckUpdateObserver extends MapObserver<Result<CheckUpdate>> {
  final ModuleWebActivity activity;

  CheckUpdateObserver(ModuleWebActivity activity) {
    this.activity = activity;
  }

  @Override public void onSuccess(Result<CheckUpdate> result) throws Exception {
    showUpdateDialog(result);
  }

  /**
   * Expects getData() to be non-null, the condition UpdateDialogPredicate tests, because
   * getLatestVersion is called on it directly.
   */
  public void showUpdateDialog(Result<CheckUpdate> result) throws Exception {
    VersionInfo info = result.getData().getLatestVersion();
    activity.showDownloadDialog(info);
  }

  @Override public void onFailed(Throwable e) {
    MLog.e(e);
  }
}
