/*
 * On playback completion it hides the controller, then forwards the event to the app's listener.
 * The listener receives the view's own player rather than the argument.
 */
package com.branoro.course.widget;

import android.media.MediaPlayer;

/**
 * 播放完毕的监听器
 */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoView videoView;

    VideoCompletionListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (videoView.mMediaController != null) {
            videoView.mMediaController.hide();
        }
        if (videoView.mOnCompletionListener != null) {
            videoView.mOnCompletionListener.onCompletion(videoView.mMediaPlayer);
        }
    }
}
