package com.branoro.brcode.activity;

import android.view.View;

/**
 * Makes the toolbar's navigation arrow act like the system back key for CaptureActivity.
 */
class CaptureActivityBackListener implements View.OnClickListener {

    final CaptureActivity activity;

    CaptureActivityBackListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
