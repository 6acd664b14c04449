package com.branoro.brcode.activity;

import android.view.View;

/**
 * Makes the toolbar's navigation arrow act like the system back key for ResultActivity.
 */
class ResultActivityBackListener implements View.OnClickListener {

    final ResultActivity activity;

    ResultActivityBackListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
