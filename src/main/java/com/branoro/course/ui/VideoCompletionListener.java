package com.branoro.course.ui;

import android.media.MediaPlayer;

/**
 * At the end the video goes back to its start.
 */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoPlayActivity activity;

    VideoCompletionListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.resetVideo();
    }
}
