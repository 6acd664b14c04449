/*
 * Coordinates the scan loop between the UI thread and the decode thread through messages. The
 * constructor starts the decode thread and the preview, then sets state to SUCCESS so that
 * restartPreviewAndDecode passes its guard and issues the first frame and focus requests. A
 * decode_failed message asks for another frame, auto_focus re-arms focus only in PREVIEW, and
 * decode_succeeded pauses the loop until restartPreviewAndDecode runs again. quit marks DONE,
 * which ends the focus cycle, and drops pending result messages.
 */
package com.branoro.brcode.decode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.branoro.brcode.R;
import com.branoro.brcode.activity.CaptureFragment;
import com.branoro.brcode.camera.CameraManager;
import com.branoro.brcode.view.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Vector;

/**
 * Runs the scan on the UI thread: starts the decode thread and the preview, asks for frames and
 * auto focus, and hands a decoded code to the fragment.
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * PREVIEW means a frame is awaited or being decoded; SUCCESS means the loop is paused after a
     * result, and is also the starting state; DONE means quit has run.
     */
    private enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    private final CaptureFragment fragment;
    private final DecodeThread decodeThread;
    private State state;

    public CaptureActivityHandler(CaptureFragment fragment, Vector<BarcodeFormat> decodeFormats,
                                  String characterSet, ViewfinderView viewfinderView, int mode) {
        this.fragment = fragment;
        decodeThread = new DecodeThread(fragment, decodeFormats, characterSet, viewfinderView);
        decodeThread.setMode(mode);
        decodeThread.start();
        // Starting in SUCCESS is what lets restartPreviewAndDecode's guard pass; starting in
        // PREVIEW would issue no first request.
        state = State.SUCCESS;
        CameraManager.getInstance().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        // Re-arming only in PREVIEW keeps focus cycling while scanning and lets it lapse after a
        // result or after quit.
        if (message.what == R.id.auto_focus) {
            if (state == State.PREVIEW) {
                CameraManager.getInstance().requestAutoFocus(this, R.id.auto_focus);
            }
        } else if (message.what == R.id.decode_succeeded) {
            state = State.SUCCESS;
            Bundle bundle = message.getData();
            // With no data bundle, or nothing under the key, the fragment gets a null bitmap.
            Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable(DecodeThread.BARCODE_BITMAP_KEY);
            fragment.handleDecodeResult((Result) message.obj, barcode);
        } else if (message.what == R.id.decode_failed) {
            state = State.PREVIEW;
            // Requesting the next frame at once turns failed decodes into a loop that runs until a
            // code is found.
            CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        } else if (message.what == R.id.toggle_mode) {
            Message.obtain(decodeThread.getHandler(), R.id.toggle_mode).sendToTarget();
        }
    }

    public void quit() {
        state = State.DONE;
        CameraManager.getInstance().stopPreview();
        // stopPreview has already cleared the pending frame and focus callbacks, so no new frame
        // reaches the decode thread while it shuts down.
        Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
        try {
            // Waits at most half a second; if the thread is still running, quit carries on.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        // Results the decode thread posted before it ended are dropped so none reach the fragment
        // after quit.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    public void restartPreviewAndDecode() {
        // Only from SUCCESS: a call while a frame is pending (PREVIEW) or after quit does nothing,
        // which keeps one frame request in flight.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            CameraManager.getInstance().requestAutoFocus(this, R.id.auto_focus);
            fragment.drawViewfinder();
        }
    }
}
