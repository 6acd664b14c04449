package com.branoro.course.widget;

import android.view.View;

/**
 * The full-screen button: the callback switches the screen mode.
 */
class ScaleClickListener implements View.OnClickListener {
    final MediaController controller;

    ScaleClickListener(MediaController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        if (controller.playerCb != null) {
            controller.playerCb.switchScreen();
        }
    }
}
