/*
 * Passes a tap to the DownloadActivity it holds by calling onClickCheckAll; it keeps no other
 * state.
 */
package com.branoro.course.ui;

import android.view.View;

class CheckAllClickListener implements View.OnClickListener {
    final DownloadActivity activity;

    CheckAllClickListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onClickCheckAll();
    }
}
