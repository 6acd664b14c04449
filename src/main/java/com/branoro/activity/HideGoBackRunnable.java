/*
 * Removes the activity's go-back image from the layout (View.GONE) when run, on the UI thread.
 */
package com.branoro.activity;

import android.view.View;

class HideGoBackRunnable implements Runnable {

  final ModuleWebActivity activity;

  HideGoBackRunnable(ModuleWebActivity activity) {
    this.activity = activity;
  }

  @Override public void run() {
    activity.goback_iv.setVisibility(View.GONE);
  }
}
