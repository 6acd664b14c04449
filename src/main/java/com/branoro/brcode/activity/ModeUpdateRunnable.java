/*
 * Applies a scan mode on the UI thread by setting the fragment's label and the shared
 * CameraManager frame size. MODE_ONE gives a square half the screen width on each side (540x540 on
 * a 1080-pixel screen). MODE_TWO gives full width by half width (1080x540). Any other value
 * changes nothing.
 */
package com.branoro.brcode.activity;

import com.branoro.brcode.ScreenConfig;
import com.branoro.brcode.camera.CameraManager;
import com.branoro.brcode.decode.ScanMode;

class ModeUpdateRunnable implements Runnable {

    final CaptureFragment fragment;
    final int mode;

    ModeUpdateRunnable(CaptureFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void run() {

        switch(mode){
            case ScanMode.MODE_ONE:
                fragment.modeLabel.setText("条码模式");
                CameraManager.frameWidth = ScreenConfig.screenWidth / 2;
                CameraManager.frameHeight = ScreenConfig.screenWidth / 2;
                break;
            case ScanMode.MODE_TWO:
                fragment.modeLabel.setText("正常模式");
                CameraManager.frameWidth = ScreenConfig.screenWidth;
                CameraManager.frameHeight = ScreenConfig.screenWidth / 2;
        }
    }
}
