/*
 * Makes the activity's go-back image visible (View.VISIBLE) when run, on the UI thread.
 */
package com.branoro.activity;

import android.view.View;

class ShowGoBackRunnable implements Runnable {

  final ModuleWebActivity activity;

  ShowGoBackRunnable(ModuleWebActivity activity) {
    this.activity = activity;
  }

  @Override public void run() {
    activity.goback_iv.setVisibility(View.VISIBLE);
  }
}
