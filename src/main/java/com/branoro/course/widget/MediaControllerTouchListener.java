/*
 * Hides a showing controller when a touch is released and consumes only that event. Every other
 * touch returns false, so it passes on to other handlers.
 */
package com.branoro.course.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸抬起时隐藏控制器
 */
class MediaControllerTouchListener implements View.OnTouchListener {
    final MediaController controller;

    MediaControllerTouchListener(MediaController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean consumed = false;
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (controller.mShowing) {
                controller.hide();
                consumed = true;
            }
        }
        return consumed;
    }
}
