/*
 * Runs once the player is prepared: it marks the view prepared, notifies the app, enables the
 * controller and reads the video size. A pending seek or start runs here only when the surface
 * already matches that size. Otherwise the surface callback runs it once the surface reaches the
 * size. Clearing mSeekWhenPrepared and mStartWhenPrepared after use stops the second path from
 * repeating them.
 */
package com.branoro.course.widget;

import android.media.MediaPlayer;

/**
 * 当VideoView准备完毕时就会执行这部分代码
 */
class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoView videoView;

    VideoPreparedListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        videoView.mIsPrepared = true;
        // The app is notified before the controller is enabled or playback starts.
        if (videoView.mOnPreparedListener != null) {
            videoView.mOnPreparedListener.onPrepared(videoView.mMediaPlayer);
        }
        if (videoView.mMediaController != null) {
            videoView.mMediaController.setEnabled(true);
        }
        videoView.mVideoWidth = mp.getVideoWidth();
        videoView.mVideoHeight = mp.getVideoHeight();
        if (videoView.mVideoWidth != 0 && videoView.mVideoHeight != 0) {
            // Fixing the holder's buffer to the video size causes a later surfaceChanged, which
            // can start playback if it is not started here.
            videoView.getHolder().setFixedSize(videoView.mVideoWidth, videoView.mVideoHeight);
            if (videoView.mSurfaceWidth == videoView.mVideoWidth && videoView.mSurfaceHeight == videoView.mVideoHeight) {
                // A pending seek of 0 means none, because the field is reset to 0 after use.
                if (videoView.mSeekWhenPrepared != 0) {
                    videoView.mMediaPlayer.seekTo(videoView.mSeekWhenPrepared);
                    videoView.mSeekWhenPrepared = 0;
                }
                if (videoView.mStartWhenPrepared) {
                    videoView.mMediaPlayer.start();
                    videoView.mStartWhenPrepared = false;
                    if (videoView.mMediaController != null) {
                        videoView.mMediaController.show();
                    }
                } else {
                    // For a video that stays paused after a seek or at a non-zero position, the
                    // controls are shown with an argument of 0.
                    if (!videoView.isPlaying() && (videoView.mSeekWhenPrepared != 0 || videoView.getCurrentPosition() > 0)) {
                        if (videoView.mMediaController != null) {
                            videoView.mMediaController.show(0);
                        }
                    }
                }
            }
        } else {
            // A zero width or height gives no surface size to wait for, so the pending seek and
            // start run at once.
            if (videoView.mSeekWhenPrepared != 0) {
                videoView.mMediaPlayer.seekTo(videoView.mSeekWhenPrepared);
                videoView.mSeekWhenPrepared = 0;
            }
            if (videoView.mStartWhenPrepared) {
                videoView.mMediaPlayer.start();
                videoView.mStartWhenPrepared = false;
                if (videoView.mMediaController != null) {
                    videoView.mMediaController.show();
                }
            }
        }
    }
}
