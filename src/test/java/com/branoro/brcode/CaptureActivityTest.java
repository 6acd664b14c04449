package com.branoro.brcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.branoro.brcode.activity.CaptureActivity;
import com.branoro.brcode.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    private CaptureActivity activity;

    @Before
    public void setUp() {
        // The phone is on vibrate, so no beep is loaded (Robolectric's player cannot open a raw
        // resource's file descriptor without opening java.io to reflection).
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        Intent intent = new Intent("com.skyworth.lingshouzhushou.CaptureActivity").putExtra("from", "1");
        activity = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        // Android creates the preview surface.
        SurfaceView preview = activity.findViewById(R.id.preview_view);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
    }

    @Test
    public void qrCodeInPreviewFrameIsReturned() throws Exception {
        sendFrame(new MultiFormatWriter().encode("https://example.org/q?id=7", BarcodeFormat.QR_CODE, 160, 160));
        awaitFinish();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("https://example.org/q?id=7", shadowOf(activity).getResultIntent().getStringExtra("SCAN_RESULT"));
        assertEquals("QR_CODE", shadowOf(activity).getResultIntent().getStringExtra("SCAN_RESULT_TYPE"));
    }

    /** Draws the code upright on screen into a landscape NV21 sensor frame, as the camera gives it. */
    private void sendFrame(BitMatrix code) {
        Camera camera = CameraManager.getInstance().getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 0xff);
        int uprightWidth = size.height;
        int uprightHeight = size.width;
        int left = (uprightWidth - code.getWidth()) / 2;
        int top = (uprightHeight - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    int uprightX = left + x;
                    int uprightY = top + y;
                    frame[(size.height - 1 - uprightX) * size.width + uprightY] = 0;
                }
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
    }

    private void awaitFinish() throws InterruptedException {
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
    }
}
