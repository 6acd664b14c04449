/*
 * Hides the activity's support action bar when run, so it must run on the UI thread.
 */
package com.branoro.activity;

/**
 * 隐藏app标题
 */
class HideActionBarRunnable implements Runnable {

  final ModuleWebActivity activity;

  HideActionBarRunnable(ModuleWebActivity activity) {
    this.activity = activity;
  }

  @Override public void run() {
    activity.getSupportActionBar().hide();
  }
}
