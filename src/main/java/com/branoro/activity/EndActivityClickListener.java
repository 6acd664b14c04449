/*
 * Click listener that calls the activity's endActivity() for any view it is attached to.
 */
package com.branoro.activity;

import android.view.View;

class EndActivityClickListener implements View.OnClickListener {

  final ModuleWebActivity activity;

  EndActivityClickListener(ModuleWebActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    activity.endActivity();
  }
}
