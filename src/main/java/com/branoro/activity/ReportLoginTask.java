/*
 * Sends a login or logout event for a module through the activity's iCountly.h5Action on a
 * background thread, so the UI thread does not wait for the call.
 */
package com.branoro.activity;

import android.os.AsyncTask;

import com.branoro.common.sdk.log.MLog;
import com.branoro.map.sdk.model.ModuleInfo;

class ReportLoginTask extends AsyncTask<Void, Void, Void> {
  final ModuleWebActivity activity;
  final ModuleInfo        info;
  final boolean           login;

  ReportLoginTask(ModuleWebActivity activity, ModuleInfo info, boolean login) {
    this.activity = activity;
    this.info = info;
    this.login = login;
  }

  @Override protected Void doInBackground(Void... params) {
    try {
      // A null module sends nothing. Both branches pass the same two empty strings and differ only
      // in the action name.
      if (info != null) {
        if (login) {
          activity.iCountly.h5Action("login", "", "", info.getIdentifier(), info.getName(),
              info.getVersion());
        } else {
          activity.iCountly.h5Action("logout", "", "", info.getIdentifier(), info.getName(),
              info.getVersion());
        }
      }
    } catch (Exception e) {
      // Any failure is logged by its message only, and the task still completes with null.
      MLog.e(e.getMessage());
    }
    return null;
  }
}
