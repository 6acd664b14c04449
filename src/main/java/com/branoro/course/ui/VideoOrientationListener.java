/*
 * Turns raw sensor angles into screen-mode switches on VideoPlayActivity and keeps the
 * controller's scale button in step; angles in the gaps between the bands change nothing.
 */
package com.branoro.course.ui;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Follows the device: turned to landscape shows the video full screen, back to portrait leaves it.
 */
class VideoOrientationListener extends OrientationEventListener {
    final VideoPlayActivity activity;

    VideoOrientationListener(VideoPlayActivity activity, Context context, int rate) {
        super(context, rate);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN || activity.controler == null) {
            return;
        }
        // Bands around 90 and 270 degrees count as landscape, and within 30 degrees of 0 as
        // portrait; for example 100 switches to full screen, while 45 or 200 do nothing.
        boolean landscape = (orientation > 60 && orientation < 120) || (orientation > 240 && orientation < 300);
        boolean portrait = orientation < 30 || orientation > 330;
        if (landscape && !activity.fullscreen) {
            activity.switchFullScreenMode();
        } else if (portrait && activity.fullscreen) {
            activity.switchDefaultScreenMode();
        } else {
            // Nothing was switched, so the button update below is skipped.
            return;
        }
        activity.controler.updateScaleButton(activity.fullscreen);
    }
}
