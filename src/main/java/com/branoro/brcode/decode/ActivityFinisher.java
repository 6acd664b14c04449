/*
 * Ends the given activity, whether used as a dialog cancel listener, a dialog click listener or a
 * scheduled task; every path calls finish.
 */
package com.branoro.brcode.decode;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 支持定时关闭Activity
 * 
 * 
 */
public final class ActivityFinisher implements DialogInterface.OnCancelListener,
    DialogInterface.OnClickListener, Runnable {

  private final Activity activity;

  public ActivityFinisher(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialogInterface) {
    run();
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which) {
    // The button pressed does not matter.
    run();
  }

  @Override
  public void run() {
    activity.finish();
  }

}
