/*
 * Calls the activity's endActivity() when run, for code that takes a Runnable.
 */
package com.branoro.activity;

class EndActivityRunnable implements Runnable {

  final ModuleWebActivity activity;

  EndActivityRunnable(ModuleWebActivity activity) {
    this.activity = activity;
  }

  @Override public void run() {
    activity.endActivity();
  }
}
