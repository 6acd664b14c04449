package com.branoro.course.ui;

/**
 * Refreshes the controller's time and seek bar every second until the activity drops it.
 */
class ProgressUpdateRunnable implements Runnable {
    final VideoPlayActivity activity;

    ProgressUpdateRunnable(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.controler != null) {
            activity.controler.setProgress();
            activity.mHandler.postDelayed(this, 1000);
        }
    }
}
