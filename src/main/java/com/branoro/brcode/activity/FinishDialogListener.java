package com.branoro.brcode.activity;

import android.content.DialogInterface;

/**
 * Closes the host activity when the camera-error dialog's button is pressed, because scanning
 * can't continue without a camera.
 */
class FinishDialogListener implements DialogInterface.OnClickListener {

    final CaptureFragment fragment;

    FinishDialogListener(CaptureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.getActivity().finish();
    }

}
