package com.branoro.brcode.activity;

import android.view.View;

class ModeToggleListener implements View.OnClickListener {

    final CaptureFragment fragment;

    ModeToggleListener(CaptureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Restarts preview and decoding through the handler built in initCamera.
        fragment.captureHandler.restartPreviewAndDecode();
    }

}
