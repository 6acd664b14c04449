package com.branoro.brcode.activity;

import android.widget.CompoundButton;

/**
 * Connects the flash checkbox to the camera torch: checked turns torch mode on, and unchecked sets
 * the flash mode off.
 */
class FlashCheckedListener implements  CompoundButton.OnCheckedChangeListener {

    final CaptureFragment fragment;

    FlashCheckedListener(CaptureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        BarcodeUtils.setFlashEnabled(isChecked);
    }
}
