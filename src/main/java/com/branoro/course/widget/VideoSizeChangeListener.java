/*
 * Records the player's new video size on the view. It notifies the custom change listener, then
 * resizes the surface holder, skipping the resize when either side is zero.
 */
package com.branoro.course.widget;

import android.media.MediaPlayer;
import android.util.Log;

class VideoSizeChangeListener implements MediaPlayer.OnVideoSizeChangedListener {
    final VideoView videoView;

    VideoSizeChangeListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // The size is read back from the player, and the width and height arguments are not used.
        videoView.mVideoWidth = mp.getVideoWidth();
        videoView.mVideoHeight = mp.getVideoHeight();
        // 回调对应的监听
        if (videoView.mMyChangeLinstener != null) {
            videoView.mMyChangeLinstener.doMyThings();
        }
        if (videoView.mVideoWidth != 0 && videoView.mVideoHeight != 0) {
            videoView.getHolder().setFixedSize(videoView.mVideoWidth, videoView.mVideoHeight);
            Log.d("VideoView", "mVideoWidth=" + videoView.mVideoWidth + ",mVideoHeight=" + videoView.mVideoHeight);
        }
    }
}
