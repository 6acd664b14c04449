/*
 * Steps the activity's web view back one page; if backHistory returns false, the activity exits
 * instead.
 */
package com.branoro.activity;

/**
 * Desc:回退到上一页
 */
class BackHistoryRunnable implements Runnable {

  final ModuleWebActivity activity;

  BackHistoryRunnable(ModuleWebActivity activity) {
    this.activity = activity;
  }

  @Override public void run() {
    if (!activity.appView.backHistory()) {
      activity.exit();
    }
  }
}
