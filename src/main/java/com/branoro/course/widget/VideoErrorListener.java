/*
 * Logs both error codes, hides the controller and gives the app's error listener the first chance
 * to handle the error. It returns true on every path, so MediaPlayer treats the error as handled
 * and does not go on to call the completion listener.
 */
package com.branoro.course.widget;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * 发生异常的监听器
 */
class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final VideoView videoView;

    VideoErrorListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
        Log.d(videoView.TAG, "Error: " + framework_err + "," + impl_err);
        if (videoView.mMediaController != null) {
            videoView.mMediaController.hide();
        }
        /* If an error handler has been supplied, use it and finish. */
        if (videoView.mOnErrorListener != null) {
            if (videoView.mOnErrorListener.onError(videoView.mMediaPlayer, framework_err, impl_err)) {
                return true;
            }
        }
        // The resources are fetched only while the view is attached to a window.
        if (videoView.getWindowToken() != null) {
            videoView.mContext.getResources();
        }
        return true;
    }
}
