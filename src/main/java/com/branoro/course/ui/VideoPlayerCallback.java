/*
 * Connects the controller's callbacks to VideoPlayActivity: a first play opens the activity's url,
 * and the screen button flips the mode based on the fullscreen flag.
 */
package com.branoro.course.ui;

import com.branoro.course.widget.MediaController;

/**
 * The controller's first play and full-screen button.
 */
class VideoPlayerCallback implements MediaController.PlayerCallback {
    final VideoPlayActivity activity;

    VideoPlayerCallback(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void firstPlay() {
        activity.playVideo(activity.url);
    }

    @Override
    public void switchScreen() {
        if (activity.fullscreen) {
            activity.switchDefaultScreenMode();
        } else {
            activity.switchFullScreenMode();
        }
        // Read after the switch, so the icon shows the new mode.
        activity.controler.updateScaleButton(activity.fullscreen);
    }
}
