package com.branoro.brcode.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens ResultActivity in input mode so a code can be typed by hand. It is started from the
 * fragment with request code 0, and CaptureActivity returns a result carrying SCAN_RESULT to its
 * own caller.
 */
class ManualInputClickListener implements View.OnClickListener {

    final CaptureFragment fragment;

    ManualInputClickListener(CaptureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intentResult = new Intent(fragment.getActivity(), ResultActivity.class);
        intentResult.putExtra(ResultActivity.EXTRA_MODE, ResultActivity.INPUT_MODE);
        fragment.startActivityForResult(intentResult, 0);
    }

}
