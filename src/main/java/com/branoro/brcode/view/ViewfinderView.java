/*
 * Paints the scan overlay and keeps it moving by rescheduling a redraw of the frame area every 80
 * ms. The frame is sized from CameraManager.frameWidth and frameHeight, centred and clipped to the
 * view. Points that the decode thread reports through foundPossibleResultPoint are collected under
 * a lock and drawn, scaled from frame coordinates to view coordinates, until drawViewfinder clears
 * them.
 */
package com.branoro.brcode.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.branoro.brcode.R;
import com.branoro.brcode.camera.CameraManager;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawn over the camera preview: the scan frame, centred, with the area around it darkened, a
 * moving laser line, and the possible code points the decoder reports.
 */
public final class ViewfinderView extends View implements ResultPointCallback {

    private static final long ANIMATION_DELAY = 80L;
    private static final int POINT_SIZE = 6;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The decode thread adds to this list while the UI thread draws and clears it; every access
     * locks on the list itself.
     */
    private final List<ResultPoint> possibleResultPoints = new ArrayList<>();
    /** Preview-frame pixels to view pixels, set by initCameraScale. */
    private float cameraScaleX = 1f;
    private float cameraScaleY = 1f;
    private int laserOffset;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes the scale between the frames the decoder gets and this view, with which the reported
     * points are placed; call it once the camera is open.
     */
    public void initCameraScale() {
        Rect previewFrame = CameraManager.getInstance().getFramingRect();
        if (previewFrame != null && previewFrame.width() > 0 && previewFrame.height() > 0) {
            // With a 540-pixel scan frame shown over a 405-pixel-wide framing rect the scale is
            // about 1.33, so a point at x 100 is drawn about 133 pixels from the frame's left
            // edge.
            cameraScaleX = (float) CameraManager.frameWidth / previewFrame.width();
            cameraScaleY = (float) CameraManager.frameHeight / previewFrame.height();
        }
    }

    public void drawViewfinder() {
        synchronized (possibleResultPoints) {
            possibleResultPoints.clear();
        }
        // Clearing before invalidating makes the next draw show no points from an earlier cycle.
        invalidate();
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        synchronized (possibleResultPoints) {
            possibleResultPoints.add(point);
        }
    }

    /** The scan frame in this view's coordinates. */
    private Rect frameRect() {
        // Clamping keeps the frame inside a view smaller than the set frame size; frameWidth 540
        // in a 480-wide view gives width 480 and left 0.
        int width = Math.min(CameraManager.frameWidth, getWidth());
        int height = Math.min(CameraManager.frameHeight, getHeight());
        int left = (getWidth() - width) / 2;
        int top = (getHeight() - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = frameRect();
        int width = getWidth();
        int height = getHeight();

        paint.setColor(getResources().getColor(R.color.viewfinder_mask));
        // Four rectangles cover the areas above, left of, right of and below the frame, leaving
        // its inside clear.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setColor(getResources().getColor(R.color.viewfinder_frame));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        canvas.drawRect(frame, paint);
        paint.setStyle(Paint.Style.FILL);

        if (frame.height() > 4) {
            // The laser moves 4 pixels per draw and wraps below height − 4; with a height of 200
            // it runs 4, 8, …, 192, then 0. A frame 4 pixels high or less keeps the offset as it
            // is, which avoids a modulo by zero or a negative number.
            laserOffset = (laserOffset + 4) % (frame.height() - 4);
        }
        paint.setColor(getResources().getColor(R.color.viewfinder_laser));
        // The line is 2 pixels tall and inset 4 pixels from each side of the frame.
        canvas.drawRect(frame.left + 4, frame.top + 2 + laserOffset, frame.right - 4,
                frame.top + 4 + laserOffset, paint);

        paint.setColor(getResources().getColor(R.color.possible_result_points));
        synchronized (possibleResultPoints) {
            for (ResultPoint point : possibleResultPoints) {
                canvas.drawCircle(frame.left + point.getX() * cameraScaleX,
                        frame.top + point.getY() * cameraScaleY, POINT_SIZE, paint);
            }
        }
        // Requesting a redraw from inside onDraw keeps the laser moving for as long as the view is
        // drawn; only the frame area is invalidated.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }
}
