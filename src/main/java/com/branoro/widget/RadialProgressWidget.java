/*
 * Each setter stores its value and calls invalidate. onDraw then lays everything out again from
 * the current view size on every pass, so nothing is measured ahead of time. The constructor
 * scales both paints by the screen density, and the touch flag only decides whether touches reach
 * View's default handling.
 */
package com.branoro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A circular progress gauge: a grey ring, the blue arc of the current value (0-100), the percent
 * in the middle and a line of secondary text below it.
 */
public class RadialProgressWidget extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private String secondaryText;
    private int currentValue;
    private boolean touchEnabled = true;

    public RadialProgressWidget(Context context) {
        this(context, null);
    }

    public RadialProgressWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        // A 6 dp stroke, for example 18 px at density 3.
        ringPaint.setStrokeWidth(6 * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
        invalidate();
    }

    public void setCurrentValue(int currentValue) {
        // Clamped, so 150 becomes 100 and -5 becomes 0, and the blue sweep never exceeds a full
        // circle.
        this.currentValue = Math.max(0, Math.min(100, currentValue));
        invalidate();
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When touch is disabled, this returns false without consuming the event, so it passes on
        // to the parent.
        return touchEnabled && super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the oval's edge, so the oval is inset by a whole stroke width
        // to keep the outer half of the ring inside the view.
        float inset = ringPaint.getStrokeWidth();
        // For a 200x120 view with an 18 px stroke, size is 120 - 36 = 84, left is 58 and top is
        // 18, giving a centred square.
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        oval.set(left, top, left + size, top + size);
        ringPaint.setColor(Color.GRAY);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(0xFF42A5F5);
        // The arc starts at -90 degrees (twelve o'clock) and sweeps clockwise 3.6 degrees per
        // percent, so 25 gives a quarter circle.
        canvas.drawArc(oval, -90, currentValue * 3.6f, false, ringPaint);
        float centerY = getHeight() / 2f;
        // The baseline sits on the vertical centre, so the percent text is drawn just above the
        // middle.
        canvas.drawText(currentValue + "%", getWidth() / 2f, centerY, textPaint);
        if (secondaryText != null) {
            // The secondary line goes 1.4 text sizes below the percent line.
            canvas.drawText(secondaryText, getWidth() / 2f, centerY + textPaint.getTextSize() * 1.4f, textPaint);
        }
    }
}
