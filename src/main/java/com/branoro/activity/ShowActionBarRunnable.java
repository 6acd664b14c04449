/*
 * Shows the activity's support action bar when run, so it must run on the UI thread.
 */
package com.branoro.activity;

/**
 * 显示app标题
 */
class ShowActionBarRunnable implements Runnable {

  final ModuleWebActivity activity;

  ShowActionBarRunnable(ModuleWebActivity activity) {
    this.activity = activity;
  }

  @Override public void run() {
    activity.getSupportActionBar().show();
  }
}
