package com.branoro.brcode.camera;

import android.hardware.Camera;
import android.os.Handler;

/**
 * Sends one requested preview frame to the decode handler: a message with arg1 = width,
 * arg2 = height and obj = the grey frame (the NV21 frame's luminance plane, one byte a pixel).
 */
public final class PreviewCallback implements Camera.PreviewCallback {

    boolean turnUpright;
    private Handler handler;
    private int what;

    public void requestPreviewFrame(Handler handler, int what) {
        this.handler = handler;
        this.what = what;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Handler target = handler;
        if (target == null) {
            return;
        }
        handler = null;
        Camera.Size size = camera.getParameters().getPreviewSize();
        int width = size.width;
        int height = size.height;
        byte[] frame = data;
        if (turnUpright) {
            // A quarter turn clockwise: pixel (x, y) goes to (height - 1 - y, x).
            frame = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    frame[x * height + height - 1 - y] = data[y * width + x];
                }
            }
            width = size.height;
            height = size.width;
        }
        target.obtainMessage(what, width, height, frame).sendToTarget();
    }
}
