/*
 * Exercises CaptureActivity's scan paths under Robolectric: camera preview frames, album images
 * and manual input, plus the flash and the scan-mode toggle. setUp opens the screen through
 * startScan, which also fires surfaceCreated so that CameraManager's camera is ready; sendFrame
 * then paints a ZXing BitMatrix into an NV21 preview frame and hands it to the shadow camera.
 * Decoding ends asynchronously, so awaitFinish and awaitLabel poll the main looper until the
 * activity finishes or the label changes. Results are read from the activity's shadow as
 * SCAN_RESULT and SCAN_RESULT_TYPE extras.
 */
package com.branoro.brcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.net.Uri;

import com.branoro.brcode.activity.CaptureActivity;
import com.branoro.brcode.activity.ResultActivity;
import com.branoro.brcode.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    private CaptureActivity activity;

    @Before
    public void setUp() {
        // Started by action rather than by class, with "from" set to "1"; every test begins from
        // this screen.
        activity = startScan(new Intent("com.skyworth.lingshouzhushou.CaptureActivity").putExtra("from", "1"));
    }

    /** Opens the scan screen with the phone on vibrate and makes its preview surface, as Android does. */
    public static CaptureActivity startScan(Intent intent) {
        // On vibrate no beep is loaded (Robolectric's player cannot open a raw resource's file
        // descriptor without opening java.io to reflection).
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        SurfaceView preview = scan.findViewById(R.id.preview_view);
        // Robolectric's fake holder only records callbacks, so each one is called by hand with the
        // preview's holder.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        return scan;
    }

    @Test
    public void qrCodeInPreviewFrameIsReturned() throws Exception {
        sendFrame(new MultiFormatWriter().encode("https://example.org/q?id=7", BarcodeFormat.QR_CODE, 160, 160));
        awaitFinish(activity);
        // RESULT_OK, with the decoded text and the format name as extras of the result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("https://example.org/q?id=7", shadowOf(activity).getResultIntent().getStringExtra("SCAN_RESULT"));
        assertEquals("QR_CODE", shadowOf(activity).getResultIntent().getStringExtra("SCAN_RESULT_TYPE"));
    }

    @Test
    public void oneDimensionalCodeUprightOnScreenIsReturned() throws Exception {
        // A 200 by 80 EAN-13 drawn upright on screen lies across the sensor frame, so the scanner
        // has to read rotated data.
        sendFrame(new MultiFormatWriter().encode("5901234123457", BarcodeFormat.EAN_13, 200, 80));
        awaitFinish(activity);
        assertEquals("5901234123457", shadowOf(activity).getResultIntent().getStringExtra("SCAN_RESULT"));
        assertEquals("EAN_13", shadowOf(activity).getResultIntent().getStringExtra("SCAN_RESULT_TYPE"));
    }

    @Test
    public void imagePickedThroughAlbumIsDecoded() throws Exception {
        activity.findViewById(R.id.btn_album).performClick();
        // The album button starts a GET_CONTENT picker for a result; its intent is kept so the
        // answer can be sent back below.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File image = writePng(new MultiFormatWriter().encode("album-42", BarcodeFormat.QR_CODE, 300, 300));
        // The picked file's URI arrives as the picker's answer, and decoding is done by the time
        // receiveResult returns, since isFinishing is checked straight after.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("album-42", shadowOf(activity).getResultIntent().getStringExtra("SCAN_RESULT"));
        assertEquals("QR_CODE", shadowOf(activity).getResultIntent().getStringExtra("SCAN_RESULT_TYPE"));
    }

    @Test
    public void albumImageWithoutCodeEndsScanAsFailed() throws Exception {
        activity.findViewById(R.id.btn_album).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // An all-false matrix paints an all-white image with no code in it.
        File image = writePng(new BitMatrix(300, 300));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertTrue(activity.isFinishing());
        // An image without a code ends the scan with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void manualInputIsReturned() {
        View input = activity.findViewById(R.id.btn_input);
        // The manual input button's parent row is shown on this screen.
        assertEquals(View.VISIBLE, ((View) input.getParent()).getVisibility());
        input.performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The input screen is built from the very intent the scanner started, and its result is
        // passed back by hand, since Robolectric does not link the two activities.
        ResultActivity inputScreen = Robolectric.buildActivity(ResultActivity.class, started.intent).setup().get();
        ((EditText) inputScreen.findViewById(R.id.input_area)).setText("A-1024");
        inputScreen.findViewById(R.id.action_ok).performClick();
        shadowOf(activity).receiveResult(started.intent, shadowOf(inputScreen).getResultCode(),
                shadowOf(inputScreen).getResultIntent());
        assertTrue(activity.isFinishing());
        assertEquals("A-1024", shadowOf(activity).getResultIntent().getStringExtra("SCAN_RESULT"));
    }

    @Test
    public void flashCheckBoxSwitchesTorch() {
        View flash = activity.findViewById(R.id.btn_flash);
        flash.performClick();
        // Each click toggles the camera's flash mode between torch and off.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, CameraManager.getInstance().getCamera().getParameters().getFlashMode());
        flash.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, CameraManager.getInstance().getCamera().getParameters().getFlashMode());
    }

    @Test
    public void modeToggleWidensScanFrame() throws Exception {
        TextView label = activity.findViewById(R.id.mode_label);
        assertEquals("条码模式", label.getText().toString());
        // The scan frame before the toggle, compared with the one after.
        Rect square = CameraManager.getInstance().getFramingRect();
        activity.findViewById(R.id.btn_mode).performClick();
        // The label changes asynchronously, so it is polled for.
        awaitLabel(label, "正常模式");
        Rect wide = CameraManager.getInstance().getFramingRect();
        // The toggled frame is twice as wide at the same height, e.g. 200 by 200 becomes 400 by
        // 200.
        assertEquals(2 * square.width(), wide.width());
        assertEquals(square.height(), wide.height());
        // A code wider than the square frame is now found.
        sendFrame(new MultiFormatWriter().encode("WIDE-CODE-128-0001", BarcodeFormat.CODE_128, 400, 60));
        awaitFinish(activity);
        assertEquals("WIDE-CODE-128-0001", shadowOf(activity).getResultIntent().getStringExtra("SCAN_RESULT"));
    }

    @Test
    @Config(qualifiers = "land")
    public void wideScreenStartsInNormalModeAndFirstToggleGivesBarcodeMode() throws Exception {
        TextView label = activity.findViewById(R.id.mode_label);
        assertEquals("正常模式", label.getText().toString());
        activity.findViewById(R.id.btn_mode).performClick();
        awaitLabel(label, "条码模式");
    }

    private static void awaitLabel(TextView label, String text) throws InterruptedException {
        // Up to 2000 rounds of 10 ms sleep and a main-looper idle, about 20 s, before the final
        // assertion reports the label's actual text.
        for (int i = 0; i < 2000 && !text.equals(label.getText().toString()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, label.getText().toString());
    }

    private File writePng(BitMatrix code) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(code.getWidth(), code.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                // Set modules black on white, one pixel per module.
                bitmap.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument does not change the pixels decoded later.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Draws the code upright on screen into a landscape NV21 sensor frame, as the camera gives it. */
    public static void sendFrame(BitMatrix code) {
        Camera camera = CameraManager.getInstance().getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 holds a full-size luminance plane followed by half as many interleaved chroma
        // bytes, hence width times height times 3/2.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 0xff makes the luminance white; only the luminance plane is drawn on below.
        java.util.Arrays.fill(frame, (byte) 0xff);
        // Upright on screen, the frame's width and height swap.
        int uprightWidth = size.height;
        int uprightHeight = size.width;
        // The code is centred; e.g. a 640 by 480 preview is 480 by 640 upright, and a 160 by 160
        // code starts at left 160, top 240.
        int left = (uprightWidth - code.getWidth()) / 2;
        int top = (uprightHeight - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    int uprightX = left + x;
                    int uprightY = top + y;
                    // Upright (X, Y) goes to sensor row height-1-X, column Y, so the upright image
                    // is the sensor image turned 90° clockwise; in the example, (160, 240) lands
                    // at row 319, column 240, index 319*640+240. The code must fit the upright
                    // frame or the offsets go negative.
                    frame[(size.height - 1 - uprightX) * size.width + uprightY] = 0;
                }
            }
        }
        // Delivers the frame to the preview callback the scanner registered with the camera.
        shadowOf(camera).invokePreviewCallback(frame);
    }

    public static void awaitFinish(Activity activity) throws InterruptedException {
        // Polls up to 2000 times, 10 ms apart (about 20 s), idling the main looper so a decode
        // result posted there gets handled.
        for (int i = 0; i < 2000 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
    }
}
