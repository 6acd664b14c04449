/*
 * Ties the player's life to the surface. Creating the surface opens the video, a size change can
 * start a prepared video, and destroying the surface releases the player.
 */
package com.branoro.course.widget;

import android.view.SurfaceHolder;

/**
 * 底层的SurfaceView变化时会触发的回调
 */
class VideoSurfaceCallback implements SurfaceHolder.Callback {
    final VideoView videoView;

    VideoSurfaceCallback(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        videoView.mSurfaceWidth = w;
        videoView.mSurfaceHeight = h;
        // surfaceChanged starts playback only when the player exists, is prepared and the surface
        // has reached the video size. This completes the start that VideoPreparedListener defers.
        boolean isValidState = videoView.mIsPrepared;//准备完毕才有效
        boolean hasValidSize = (videoView.mVideoWidth == w && videoView.mVideoHeight == h);
        if (videoView.mMediaPlayer != null && isValidState && hasValidSize) {
            if (videoView.mSeekWhenPrepared != 0) {
                videoView.mMediaPlayer.seekTo(videoView.mSeekWhenPrepared);
                videoView.mSeekWhenPrepared = 0;
            }
            // Playback starts here whatever the value of mStartWhenPrepared.
            videoView.mMediaPlayer.start();
            if (videoView.mMediaController != null) {
                videoView.mMediaController.show();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        videoView.mSurfaceHolder = holder;
        // The holder must be stored before openVideo, which plays into this surface.
        videoView.openVideo();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        videoView.mSurfaceHolder = null;
        if (videoView.mMediaController != null) {
            videoView.mMediaController.hide();
        }
        if (videoView.mMediaPlayer != null) {
            // The player is reset and released, then set to null, so the null checks in the other
            // callbacks skip it until openVideo creates a new one.
            videoView.mMediaPlayer.reset();
            videoView.mMediaPlayer.release();
            videoView.mMediaPlayer = null;
        }
    }
}
