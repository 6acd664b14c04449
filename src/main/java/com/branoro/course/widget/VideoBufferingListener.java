/*
 * Saves each buffering percentage on the video view, where other code on that view reads it.
 */
package com.branoro.course.widget;

import android.media.MediaPlayer;

/**
 * 缓冲监听器
 */
class VideoBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final VideoView videoView;

    VideoBufferingListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        videoView.mCurrentBufferPercentage = percent;
    }
}
