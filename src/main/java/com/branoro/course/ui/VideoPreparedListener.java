/*
 * Hides the controller's loading view once the media player reports it is prepared; with no
 * controller yet, the event is ignored.
 */
package com.branoro.course.ui;

import android.media.MediaPlayer;

/**
 * The video is ready: the loading view goes.
 */
class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoPlayActivity activity;

    VideoPreparedListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (activity.controler != null) {
            activity.controler.hideLoading();
        }
    }
}
