/*
 * OK-button handler that finishes the activity only when finishOnClick is true. Otherwise the
 * click just closes the dialog.
 */
package com.branoro.config;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
  final boolean           finishOnClick;
  final FragmentActivity activity;

  FinishOnClickListener(boolean finishOnClick, FragmentActivity activity) {
    this.finishOnClick = finishOnClick;
    this.activity = activity;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    if (finishOnClick) {
      activity.finish();
    }
  }
}
