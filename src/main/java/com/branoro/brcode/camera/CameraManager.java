package com.branoro.brcode.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.branoro.brcode.ScreenConfig;
import com.branoro.brcode.activity.BarcodeUtils;

import java.io.IOException;

/**
 * Owns the camera (the android.hardware.Camera API): opens it on the preview surface, runs the
 * preview, hands single preview frames to the decoder, auto focuses, and knows where the scan
 * frame lies.
 */
public final class CameraManager {

    /** The scan frame's size on screen; the scan mode sets it. */
    public static int frameWidth;
    public static int frameHeight;

    private static CameraManager cameraManager;

    private final PreviewCallback previewCallback = new PreviewCallback();
    private final AutoFocusCallback autoFocusCallback = new AutoFocusCallback();
    private Point screenResolution;
    /** The size of the frames the decoders get, turned upright like the screen. */
    private Point frameResolution;
    private Camera camera;
    private boolean previewing;

    private CameraManager() {
    }

    /**
     * Reads the screen size into ScreenConfig and starts the scan frame as a square of half the
     * screen width.
     */
    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        cameraManager.screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
        ScreenConfig.screenWidth = metrics.widthPixels;
        ScreenConfig.isWideScreen = metrics.widthPixels > metrics.heightPixels;
        frameWidth = metrics.widthPixels / 2;
        frameHeight = metrics.widthPixels / 2;
    }

    public static CameraManager getInstance() {
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
        }
        camera.setPreviewDisplay(holder);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The sensor gives landscape frames: on a portrait screen the preview is shown and decoded
        // turned a quarter clockwise.
        boolean turnUpright = screenResolution.x < screenResolution.y && size.width > size.height;
        camera.setDisplayOrientation(turnUpright ? 90 : 0);
        previewCallback.turnUpright = turnUpright;
        frameResolution = turnUpright ? new Point(size.height, size.width) : new Point(size.width, size.height);
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public Camera getCamera() {
        return camera;
    }

    public boolean isOpen() {
        return camera != null;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewCallback.requestPreviewFrame(null, 0);
            autoFocusCallback.requestAutoFocus(null, 0);
            previewing = false;
        }
    }

    /** The next preview frame goes to the handler as a message {@code what}. */
    public void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            previewCallback.requestPreviewFrame(handler, what);
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /** The end of the next auto focus goes to the handler as a message {@code what}. */
    public void requestAutoFocus(Handler handler, int what) {
        if (camera != null && previewing) {
            autoFocusCallback.requestAutoFocus(handler, what);
            camera.autoFocus(autoFocusCallback);
        }
    }

    public PreviewCallback getPreviewCallback() {
        return previewCallback;
    }

    public AutoFocusCallback getAutoFocusCallback() {
        return autoFocusCallback;
    }

    public void setTorchEnabled(boolean enabled) {
        BarcodeUtils.setFlashEnabled(enabled);
    }

    /**
     * The scan frame, centred, in the coordinates of the frames the decoders get; null while the
     * camera is closed.
     */
    public Rect getFramingRect() {
        if (frameResolution == null || camera == null) {
            return null;
        }
        int width = Math.min(frameResolution.x, frameWidth * frameResolution.x / screenResolution.x);
        int height = Math.min(frameResolution.y, frameHeight * frameResolution.y / screenResolution.y);
        int left = (frameResolution.x - width) / 2;
        int top = (frameResolution.y - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }
}
