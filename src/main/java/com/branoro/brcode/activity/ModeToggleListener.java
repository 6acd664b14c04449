package com.branoro.brcode.activity;

import android.view.View;

import com.branoro.brcode.R;

class ModeToggleListener implements View.OnClickListener {

    final CaptureFragment fragment;

    ModeToggleListener(CaptureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Switches the decoder's scan mode, which resizes the frame, then restarts preview and
        // decoding through the handler built in initCamera.
        fragment.captureHandler.sendEmptyMessage(R.id.toggle_mode);
        fragment.captureHandler.restartPreviewAndDecode();
    }

}
